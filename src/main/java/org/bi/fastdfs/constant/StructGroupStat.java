/*
 * Describes a fixed-layout binary record of group statistics and decodes it into typed fields. The
 * static block lays out twelve consecutive slots in fieldsArray. Each FieldInfo holds a name, a
 * start offset and a byte length, and the total length goes into fieldsTotalSize. setFields passes
 * each slot to the BaseStruct helpers to read string, long and int values from a byte array at a
 * given base offset, and getFieldsTotalSize reports the size of one record.
 */
package org.bi.fastdfs.constant;

public class StructGroupStat extends BaseStruct {
	/**
	 * Each constant is a slot index in fieldsArray and must stay in step with the order used in
	 * the static block and in setFields.
	 */
	protected static final int FIELD_INDEX_GROUP_NAME = 0;
	protected static final int FIELD_INDEX_TOTAL_MB = 1;
	protected static final int FIELD_INDEX_FREE_MB = 2;
	protected static final int FIELD_INDEX_TRUNK_FREE_MB = 3;
	protected static final int FIELD_INDEX_STORAGE_COUNT = 4;
	protected static final int FIELD_INDEX_STORAGE_PORT = 5;
	protected static final int FIELD_INDEX_STORAGE_HTTP_PORT = 6;
	protected static final int FIELD_INDEX_ACTIVE_COUNT = 7;
	protected static final int FIELD_INDEX_CURRENT_WRITE_SERVER = 8;
	protected static final int FIELD_INDEX_STORE_PATH_COUNT = 9;
	protected static final int FIELD_INDEX_SUBDIR_COUNT_PER_PATH = 10;
	protected static final int FIELD_INDEX_CURRENT_TRUNK_FILE_ID = 11;

	protected static int fieldsTotalSize;
	/**
	 * Sized for exactly twelve slots, so adding a field means growing this array and adding an
	 * index constant.
	 */
	protected static FieldInfo[] fieldsArray = new FieldInfo[12];

	static
	{
		// Offsets accumulate. groupName takes bytes 0–16, totalMB starts at 17 and freeMB at 25,
		// and each later 8-byte slot starts 8 further on, so currentTrunkFileId starts at 97.
		int offset = 0;
		fieldsArray[FIELD_INDEX_GROUP_NAME] = new FieldInfo(
				"groupName", offset, 17);
		offset += 17;

		fieldsArray[FIELD_INDEX_TOTAL_MB] = new FieldInfo("totalMB", offset, 8);
		offset += 8;

		fieldsArray[FIELD_INDEX_FREE_MB] = new FieldInfo("freeMB", offset, 8);
		offset += 8;

		fieldsArray[FIELD_INDEX_TRUNK_FREE_MB] = new FieldInfo("trunkFreeMB", offset, 8);
		offset += 8;

		fieldsArray[FIELD_INDEX_STORAGE_COUNT] = new FieldInfo("storageCount", offset, 8);
		offset += 8;

		fieldsArray[FIELD_INDEX_STORAGE_PORT] = new FieldInfo("storagePort", offset, 8);
		offset += 8;

		fieldsArray[FIELD_INDEX_STORAGE_HTTP_PORT] = new FieldInfo("storageHttpPort", offset, 8);
		offset += 8;

		fieldsArray[FIELD_INDEX_ACTIVE_COUNT] = new FieldInfo("activeCount", offset, 8);
		offset += 8;

		fieldsArray[FIELD_INDEX_CURRENT_WRITE_SERVER] = new FieldInfo("currentWriteServer", offset, 8);
		offset += 8;

		fieldsArray[FIELD_INDEX_STORE_PATH_COUNT] = new FieldInfo("storePathCount", offset, 8);
		offset += 8;

		fieldsArray[FIELD_INDEX_SUBDIR_COUNT_PER_PATH] = new FieldInfo("subdirCountPerPath", offset, 8);
		offset += 8;

		fieldsArray[FIELD_INDEX_CURRENT_TRUNK_FILE_ID] = new FieldInfo("currentTrunkFileId", offset, 8);
		offset += 8;

		// 17 + 11 × 8 = 105 bytes per record.
		fieldsTotalSize = offset;
	}

	protected String groupName;
	protected long totalMB;
	protected long freeMB;
	protected long trunkFreeMB;
	protected int storageCount;
	protected int storagePort;
	protected int storageHttpPort;
	protected int activeCount;
	protected int currentWriteServer;
	protected int storePathCount;
	protected int subdirCountPerPath;
	protected int currentTrunkFileId;
	public String getGroupName()
	{
		return groupName;
	}

	public long getTotalMB()
	{
		return totalMB;
	}

	public long getFreeMB()
	{
		return freeMB;
	}

	public long getTrunkFreeMB()
	{
		return trunkFreeMB;
	}

	public int getStorageCount()
	{
		return storageCount;
	}

	public int getActiveCount()
	{
		return activeCount;
	}

	public int getStoragePort()
	{
		return storagePort;
	}

	public int getStorageHttpPort()
	{
		return storageHttpPort;
	}

	public int getCurrentWriteServer()
	{
		return currentWriteServer;
	}

	public int getStorePathCount()
	{
		return storePathCount;
	}

	public int getSubdirCountPerPath()
	{
		return subdirCountPerPath;
	}

	public int getCurrentTrunkFileId()
	{
		return currentTrunkFileId;
	}

	/**
	 * offset is the record's base within bs and is handed unchanged to every helper, together with
	 * that field's FieldInfo. The int fields are read from 8-byte slots, just like the long
	 * fields.
	 */
	public void setFields(byte[] bs, int offset)
	{
		groupName = stringValue(bs, offset, fieldsArray[FIELD_INDEX_GROUP_NAME]);
		totalMB = longValue(bs, offset, fieldsArray[FIELD_INDEX_TOTAL_MB]);
		freeMB = longValue(bs, offset, fieldsArray[FIELD_INDEX_FREE_MB]);
		trunkFreeMB = longValue(bs, offset, fieldsArray[FIELD_INDEX_TRUNK_FREE_MB]);
		storageCount = intValue(bs, offset, fieldsArray[FIELD_INDEX_STORAGE_COUNT]);
		storagePort = intValue(bs, offset, fieldsArray[FIELD_INDEX_STORAGE_PORT]);
		storageHttpPort = intValue(bs, offset, fieldsArray[FIELD_INDEX_STORAGE_HTTP_PORT]);
		activeCount = intValue(bs, offset, fieldsArray[FIELD_INDEX_ACTIVE_COUNT]);
		currentWriteServer = intValue(bs, offset, fieldsArray[FIELD_INDEX_CURRENT_WRITE_SERVER]);
		storePathCount = intValue(bs, offset, fieldsArray[FIELD_INDEX_STORE_PATH_COUNT]);
		subdirCountPerPath = intValue(bs, offset, fieldsArray[FIELD_INDEX_SUBDIR_COUNT_PER_PATH]);
		currentTrunkFileId = intValue(bs, offset, fieldsArray[FIELD_INDEX_CURRENT_TRUNK_FILE_ID]);
	}

	public static int getFieldsTotalSize()
	{
		return fieldsTotalSize;
	}

}
