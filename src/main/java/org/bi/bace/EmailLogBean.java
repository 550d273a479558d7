/*
 * Holds five string values that tie a logId to a reportId, the pushEmail used, and the adminId and
 * adminTime of the entry, all through plain accessors. There is no toString override, so printing
 * it gives only the Object class name and hash.
 */
package org.bi.bace;

public class EmailLogBean {
	private String logId;          
	private String reportId;      
	private String pushEmail;       
	private String adminId;        
	private String adminTime;
		
	
	
	public String getLogId() {
		return logId;
	}
	public void setLogId(String logId) {
		this.logId = logId;
	}            
	public String getReportId() {
		return reportId;
	}
	public void setReportId(String reportId) {
		this.reportId = reportId;
	}     
	public String getPushEmail() {
		return pushEmail;
	}
	public void setPushEmail(String pushEmail) {
		this.pushEmail = pushEmail;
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
	
	
	
}
