/*
 * Describes one imported data table: its owning company, physical table name, split and update
 * scheduling, row counts, storage location and size, and who created and administers it. All dates
 * and times are kept as plain strings with no parsing or format check, and the numeric counters
 * carry no range checks. Each setter overwrites one field on its own, so the caller must keep
 * related values in step, such as the space counts or the update times.
 */
package org.bi.bace;

//表信息
public class TableConfigBean {
	private String companyName;
	private String companyId;
	private String dataId;
	private String dataTable;
	private String dataName;
	private String splitType;
	private String updatePeriod;
	/**
	 * Held as text. Nothing here compares it with lastUpdateTime or updatePeriod, and it is not
	 * recomputed when those change.
	 */
	private String nextUpdateTime;
	private String dbId;
	/**
	 * dataNum and recordNum are int, so they cannot hold counts above Integer.MAX_VALUE
	 * (2,147,483,647). A caller narrowing a larger long into them would wrap to a negative number.
	 */
	private int dataNum;
	private int recordNum;
	private String tableDesc;
	private String importState;
	/**
	 * storageSpace is a long while allSpace, usedSpace and freeSpace below are int. Copying
	 * storageSpace into them needs a cast, and that cast wraps past 2,147,483,647.
	 */
	private long storageSpace;
	private String storageDBId;
	private String storageType;
	private String lastUpdateTime;
	/**
	 * createId and createName are stored separately, and setting one leaves the other untouched.
	 */
	private String createId;
	private String createName;
	private String createTime;
	private String adminId;
	private String adminTime;
	/**
	 * Stored as given alongside splitType. No check here ties one to the other.
	 */
	private String splitPostfix;
	private String modifyFlag;
	
	private int skip;
	
	private int allSpace;
	private int usedSpace;
	private int freeSpace;
	
	/**
	 * The explicit 0 matches Java's default for the other int fields. An unset bean therefore
	 * reads 0 for loadFlag, skip and every counter alike.
	 */
	private int loadFlag = 0;
	
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getDataTable() {
		return dataTable;
	}

	public void setDataTable(String dataTable) {
		this.dataTable = dataTable;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public String getSplitType() {
		return splitType;
	}

	public void setSplitType(String splitType) {
		this.splitType = splitType;
	}

	public String getUpdatePeriod() {
		return updatePeriod;
	}

	public void setUpdatePeriod(String updatePeriod) {
		this.updatePeriod = updatePeriod;
	}

	public String getNextUpdateTime() {
		return nextUpdateTime;
	}

	public void setNextUpdateTime(String nextUpdateTime) {
		this.nextUpdateTime = nextUpdateTime;
	}

	public String getDbId() {
		return dbId;
	}

	public void setDbId(String dbId) {
		this.dbId = dbId;
	}

	public int getDataNum() {
		return dataNum;
	}

	public void setDataNum(int dataNum) {
		this.dataNum = dataNum;
	}

	public int getRecordNum() {
		return recordNum;
	}

	public void setRecordNum(int recordNum) {
		this.recordNum = recordNum;
	}

	public String getTableDesc() {
		return tableDesc;
	}

	public void setTableDesc(String tableDesc) {
		this.tableDesc = tableDesc;
	}

	public String getImportState() {
		return importState;
	}

	public void setImportState(String importState) {
		this.importState = importState;
	}

	public long getStorageSpace() {
		return storageSpace;
	}

	/**
	 * Takes a long, so values past the int range survive here even though the other space setters
	 * take int.
	 */
	public void setStorageSpace(long storageSpace) {
		this.storageSpace = storageSpace;
	}

	public String getStorageDBId() {
		return storageDBId;
	}

	public void setStorageDBId(String storageDBId) {
		this.storageDBId = storageDBId;
	}

	public String getStorageType() {
		return storageType;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getCreateId() {
		return createId;
	}

	public void setCreateId(String createId) {
		this.createId = createId;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAdminId() {
		return adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public String getAdminTime() {
		return adminTime;
	}

	public void setAdminTime(String adminTime) {
		this.adminTime = adminTime;
	}

	public String getSplitPostfix() {
		return splitPostfix;
	}

	public void setSplitPostfix(String splitPostfix) {
		this.splitPostfix = splitPostfix;
	}

	public String getModifyFlag() {
		return modifyFlag;
	}

	public void setModifyFlag(String modifyFlag) {
		this.modifyFlag = modifyFlag;
	}

	public int getSkip() {
		return skip;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public int getAllSpace() {
		return allSpace;
	}

	public void setAllSpace(int allSpace) {
		this.allSpace = allSpace;
	}

	public int getUsedSpace() {
		return usedSpace;
	}

	public void setUsedSpace(int usedSpace) {
		this.usedSpace = usedSpace;
	}

	public int getFreeSpace() {
		return freeSpace;
	}

	public void setFreeSpace(int freeSpace) {
		this.freeSpace = freeSpace;
	}

	public int getLoadFlag() {
		return loadFlag;
	}

	public void setLoadFlag(int loadFlag) {
		this.loadFlag = loadFlag;
	}

	/**
	 * Lists every field in declaration order, so a new field must be added here to appear in log
	 * output.
	 */
	@Override
	public String toString() {
		return "TableConfigBean [companyName=" + companyName + ", companyId=" + companyId + ", dataId=" + dataId
				+ ", dataTable=" + dataTable + ", dataName=" + dataName + ", splitType=" + splitType
				+ ", updatePeriod=" + updatePeriod + ", nextUpdateTime=" + nextUpdateTime + ", dbId=" + dbId
				+ ", dataNum=" + dataNum + ", recordNum=" + recordNum + ", tableDesc=" + tableDesc
				+ ", importState=" + importState + ", storageSpace=" + storageSpace + ", storageDBId=" + storageDBId
				+ ", storageType=" + storageType + ", lastUpdateTime=" + lastUpdateTime + ", createId=" + createId
				+ ", createName=" + createName + ", createTime=" + createTime + ", adminId=" + adminId + ", adminTime="
				+ adminTime + ", splitPostfix=" + splitPostfix + ", modifyFlag=" + modifyFlag + ", skip=" + skip
				+ ", allSpace=" + allSpace + ", usedSpace=" + usedSpace + ", freeSpace=" + freeSpace + ", loadFlag="
				+ loadFlag + "]";
	}
}
