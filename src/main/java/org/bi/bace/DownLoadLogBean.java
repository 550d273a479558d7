/*
 * Holds the details of one download log entry as sixteen values: company and data ids, file name,
 * type, state and progress, expiry, description, delete flag, admin id and time, download path and
 * zip file name. Getters and setters only store and return values. No parsing, validation or
 * checks between fields take place, so every field is independent and can be set in any order.
 * Fifteen of the fields are String and start as null. filePprgress is the only int and starts at
 * 0.
 */
package org.bi.bace;

public class DownLoadLogBean {
	private String dataType;       
	private String companyId;     
	private String logId;          
	private String dataId;     
	private String offline_flag;          
	private String fileState;    
	/**
	 * No range is enforced, so any int a caller passes, including negatives or values above 100,
	 * is stored as given.
	 */
	private int  filePprgress;      
	private String fileName;        
	private String fileType;           
	/**
	 * expireDate and adminTime are plain strings, and this class never parses them or checks their
	 * format.
	 */
	private String expireDate;       
	private String logDesc;         
	private String delFlag;         
	private String adminId;        
	private String adminTime;        
	/**
	 * dowloadPath and zipFileName are set separately, and nothing here joins them into a full path
	 * or checks that they agree.
	 */
	private String dowloadPath;
	private String zipFileName;
	
	
	
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}            
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}             
	public String getLogId() {
		return logId;
	}
	public void setLogId(String logId) {
		this.logId = logId;
	}         
	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}     
	public String getOffline_flag() {
		return offline_flag;
	}
	public void setOffline_flag(String offline_flag) {
		this.offline_flag = offline_flag;
	}         
	public String getFileState() {
		return fileState;
	}
	public void setFileState(String fileState) {
		this.fileState = fileState;
	}      
	public int getFilePprgress() {
		return filePprgress;
	}
	public void setFilePprgress(int filePprgress) {
		this.filePprgress = filePprgress;
	}      
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}           
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}           
	public String getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}     
	public String getLogDesc() {
		return logDesc;
	}
	public void setLogDesc(String logDesc) {
		this.logDesc = logDesc;
	}          
	public String getDelFlag() {
		return delFlag;
	}
	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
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
	public String getDowloadPath() {
		return dowloadPath;
	}
	public void setDowloadPath(String dowloadPath) {
		this.dowloadPath = dowloadPath;
	}   
	
	public String getZipFileName() {
		return zipFileName;
	}
	public void setZipFileName(String zipFileName) {
		this.zipFileName = zipFileName;
	}
	/**
	 * Prints all sixteen fields in declaration order. Unset strings appear as the text null, and
	 * an unset filePprgress appears as 0.
	 */
	@Override
	public String toString() {
		return "DownLoadLogBean [dataType=" + dataType + ", companyId=" + companyId + ", logId=" + logId + ", dataId="
				+ dataId + ", offline_flag=" + offline_flag + ", fileState=" + fileState + ", filePprgress="
				+ filePprgress + ", fileName=" + fileName + ", fileType=" + fileType + ", expireDate=" + expireDate
				+ ", logDesc=" + logDesc + ", delFlag=" + delFlag + ", adminId=" + adminId + ", adminTime=" + adminTime
				+ ", dowloadPath=" + dowloadPath + ", zipFileName=" + zipFileName + "]";
	}

	
	
	
	
}
