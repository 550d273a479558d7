/*
 * Describes one stored data file: its owning company, id, name, suffix, description and record
 * count. It also holds its import state, storage size, target database id, last update time and
 * first-line title setting, plus three database space figures. Accessors only store and return
 * values, so no field is derived from another or checked against it. Callers must keep related
 * values consistent themselves.
 */
package org.bi.bace;

public class FileConfigBean {
	private String companyName;    //机构名称
	private String companyId;     //机构ID
	private String dataId;          //数据文件Id,主键
	private String dataName;     //数据文件名称
	/**
	 * The explicit 0 matches the int default. As an int, the count tops out at 2,147,483,647
	 * records.
	 */
	private int dataNum = 0 ;  //记录数量
	private String fileSuffix;           //文件后缀名称
	private String dataDesc;         //数据文件描述
	private String importState;       //导入状态（ETL化执行状态：1:成功，0:失败）
	/**
	 * storageSpace is a long while the three space figures below are int, and no unit is stated
	 * for any of them.
	 */
	private long storageSpace;   //文件占用空间
	private String storageDBId;    //文件存放数据库ID 
	private String lastUpdateTime;   //最后一次更新时间
	/**
	 * Held as a String rather than a boolean, so whatever flag text a caller uses is stored
	 * unchecked.
	 */
	private String titleInFirstLine;
	private String modType;   
	/**
	 * allSpace, usedSpace and freeSpace are set independently. For example, setting allSpace to
	 * 100 and usedSpace to 30 leaves freeSpace at 0 until setFreeSpace(70) is called.
	 */
	private int allSpace;//数据库空间总大小
	private int usedSpace;//数据库空间已使用大小
	private int freeSpace;//数据库空间可用大小
	
	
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
	public String getDataName() {
		return dataName;
	}
	public void setDataName(String dataName) {
		this.dataName = dataName;
	}     
	public int getDataNum() {
		return dataNum;
	}
	public void setDataNum(int dataNum) {
		this.dataNum = dataNum;
	}         
	public String getFileSuffix() {
		return fileSuffix;
	}
	public void setFileSuffix(String fileSuffix) {
		this.fileSuffix = fileSuffix;
	}       
	public String getDataDesc() {
		return dataDesc;
	}
	public void setDataDesc(String dataDesc) {
		this.dataDesc = dataDesc;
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
	public void setStorageSpace(long storageSpace) {
		this.storageSpace = storageSpace;
	}   
	public String getStorageDBId() {
		return storageDBId;
	}
	public void setStorageDBId(String storageDBId) {
		this.storageDBId = storageDBId;
	}     
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}   
	public String getTitleInFirstLine() {
		return titleInFirstLine;
	}
	public void setTitleInFirstLine(String titleInFirstLine) {
		this.titleInFirstLine = titleInFirstLine;
	}   
	public String getModType() {
		return modType;
	}
	public void setModType(String modType) {
		this.modType = modType;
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
	/**
	 * Lists all sixteen fields in declaration order, showing unset strings as null and unset
	 * numbers as 0.
	 */
	@Override
	public String toString() {
		return "FileConfigBean [companyName=" + companyName + ", companyId=" + companyId + ", dataId=" + dataId
				+ ", dataName=" + dataName + ", dataNum=" + dataNum + ", fileSuffix=" + fileSuffix + ", dataDesc="
				+ dataDesc + ", importState=" + importState + ", storageSpace=" + storageSpace + ", storageDBId="
				+ storageDBId + ", lastUpdateTime=" + lastUpdateTime + ", titleInFirstLine=" + titleInFirstLine
				+ ", modType=" + modType + ", allSpace=" + allSpace + ", usedSpace=" + usedSpace + ", freeSpace="
				+ freeSpace + "]";
	}
	
	
	
	
}
