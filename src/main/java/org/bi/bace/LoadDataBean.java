/*
 * Carries the settings for one data-loading job: source and destination database info, table
 * names, file name and directory, separator, SQL, field list, attribute array, ETL type, format
 * flag and counters. Accessors store and return values without checks. clone() makes a shallow
 * copy, so copies keep their own numbers and string references but share every mutable object with
 * the original.
 */
package org.bi.bace;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LoadDataBean implements Cloneable{
	private DBInfoBean dBInfoSrc;
	private DBInfoBean dBInfoDes;
	private String tableNameDes;		//本地临时表－本地临时表名：companyId(dataId)
	private String tableNameSrc;
	private String fileName;
	private String companyId;
	private String remark;
	/**
	 * Starts at -1 rather than 0, so an unset size differs from one explicitly set to 0.
	 */
	private int size = -1;
	private long storageSpace = 0;
	private String processId = null;
	private int startDataNum = 0;
	private int recordNum = 0;
	/**
	 * ConcurrentLinkedQueue lets several threads offer and poll without outside locking. Because
	 * clone() copies only the reference, every clone works on this same queue.
	 */
	private ConcurrentLinkedQueue<String> fileQueue = null;
	private String fileSeparator = null;
	private String sql = null;
	private List<FieldBean> listField = null;
	/**
	 * A two-dimensional String array whose shape is not fixed by this class.
	 */
	private String[][] dataAttr;
	private int etlType = 0;
	//数据源
	private int formatFlag = 0;//0:已格式化(本地数据库),1:原始形态 (oss文件,分隔符文件(其它大数据如mysql,oracle))
	private String virtualField = null;//hive,sqoop导入数据时没有导入该字段，处理数据时候需要及时更新增加该字段
	//原始文件目录路径
	private String loadFileDir;
	
	public String getVirtualField() {
		return virtualField;
	}
	public void setVirtualField(String virtualField) {
		this.virtualField = virtualField;
	}
	public String getLoadFileDir() {
		return loadFileDir;
	}
	public void setLoadFileDir(String loadFileDir) {
		this.loadFileDir = loadFileDir;
	}
	public int getFormatFlag() {
		return formatFlag;
	}
	public void setFormatFlag(int formatFlag) {
		this.formatFlag = formatFlag;
	}
	public int getEtlType() {
		return etlType;
	}
	public void setEtlType(int etlType) {
		this.etlType = etlType;
	}
	public String[][] getDataAttr() {
		return dataAttr;
	}
	public void setDataAttr(String[][] dataAttr) {
		this.dataAttr = dataAttr;
	}
	public ConcurrentLinkedQueue<String> getFileQueue() {
		return fileQueue;
	}
	public void setFileQueue(ConcurrentLinkedQueue<String> fileQueue) {
		this.fileQueue = fileQueue;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public long getStorageSpace() {
		return storageSpace;
	}
	public void setStorageSpace(long storageSpace) {
		this.storageSpace = storageSpace;
	}
	public int getStartDataNum() {
		return startDataNum;
	}
	public void setStartDataNum(int startDataNum) {
		this.startDataNum = startDataNum;
	}
	public int getRecordNum() {
		return recordNum;
	}
	public void setRecordNum(int recordNum) {
		this.recordNum = recordNum;
	}
	public String getProcessId() {
		return processId;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
	public List<FieldBean> getListField() {
		return listField;
	}
	public void setListField(List<FieldBean> listField) {
		this.listField = listField;
	}
	public String getFileSeparator() {
		return fileSeparator;
	}
	public void setFileSeparator(String fileSeparator) {
		this.fileSeparator = fileSeparator;
	}
	public String getTableNameSrc() {
		return tableNameSrc;
	}
	public void setTableNameSrc(String tableNameSrc) {
		this.tableNameSrc = tableNameSrc;
	}
	public DBInfoBean getdBInfoSrc() {
		return dBInfoSrc;
	}
	public void setdBInfoSrc(DBInfoBean dBInfoSrc) {
		this.dBInfoSrc = dBInfoSrc;
	}
	public DBInfoBean getdBInfoDes() {
		return dBInfoDes;
	}
	public void setdBInfoDes(DBInfoBean dBInfoDes) {
		this.dBInfoDes = dBInfoDes;
	}
	public String getTableNameDes() {
		return tableNameDes;
	}
	public void setTableNameDes(String tableNameDes) {
		this.tableNameDes = tableNameDes;
	}
	@Override
	public LoadDataBean clone(){
		LoadDataBean t = null;
		// Since the class implements Cloneable, Object.clone does not throw
		// CloneNotSupportedException here. If any exception were thrown, the empty catch would
		// leave t as null and null would be returned.
		try{
			t = (LoadDataBean)super.clone();
		}
		catch(Exception e){			
		};
		return t;
	}
}
