/*
 * Holds thirteen string values describing one email: subject, body, server, sender, to and copy
 * addresses, one attachment path and name, a login name and password, a log text, a send state and
 * an operation time. Every field starts null and changes only through its setter. No method checks
 * addresses, opens a connection or builds a message from these values.
 */
package org.bi.bace;

public class EmailBean {
	private String emailSubject = null;
	private String emailBody = null;
	private String emailSmpt = null;
	/**
	 * Each recipient field is a single string. Any splitting into several addresses is left to
	 * whatever code reads it.
	 */
	private String sendToAddress = null;
	private String copyToAddress = null;
	private String fromAddress = null;
	/**
	 * Only one attachment path and one name are held, and nothing here checks that the path exists
	 * or that the name matches it.
	 */
	private String fileAffixPath = null;
	private String fileAffixName = null;
	private String sendLoginName = null;
	private String sendLoginPwd = null;
	private String emailLog = null;
	private String emailSendState = null;
	private String operateTime = null;
	public String getEmailSubject() {
		return emailSubject;
	}
	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}
	public String getEmailBody() {
		return emailBody;
	}
	public void setEmailBody(String emailBody) {
		this.emailBody = emailBody;
	}
	public String getEmailSmpt() {
		return emailSmpt;
	}
	public void setEmailSmpt(String emailSmpt) {
		this.emailSmpt = emailSmpt;
	}
	public String getSendToAddress() {
		return sendToAddress;
	}
	public void setSendToAddress(String sendToAddress) {
		this.sendToAddress = sendToAddress;
	}
	public String getFromAddress() {
		return fromAddress;
	}
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
	public String getFileAffixPath() {
		return fileAffixPath;
	}
	public void setFileAffixPath(String fileAffixPath) {
		this.fileAffixPath = fileAffixPath;
	}
	public String getFileAffixName() {
		return fileAffixName;
	}
	public void setFileAffixName(String fileAffixName) {
		this.fileAffixName = fileAffixName;
	}
	public String getSendLoginName() {
		return sendLoginName;
	}
	public void setSendLoginName(String sendLoginName) {
		this.sendLoginName = sendLoginName;
	}
	public String getSendLoginPwd() {
		return sendLoginPwd;
	}
	public void setSendLoginPwd(String sendLoginPwd) {
		this.sendLoginPwd = sendLoginPwd;
	}
	public String getEmailLog() {
		return emailLog;
	}
	public void setEmailLog(String emailLog) {
		this.emailLog = emailLog;
	}
	public String getEmailSendState() {
		return emailSendState;
	}
	public void setEmailSendState(String emailSendState) {
		this.emailSendState = emailSendState;
	}
	public String getOperateTime() {
		return operateTime;
	}
	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}
	public String getCopyToAddress() {
		return copyToAddress;
	}
	public void setCopyToAddress(String copyToAddress) {
		this.copyToAddress = copyToAddress;
	}
	/**
	 * Joins all thirteen fields into one string, including sendLoginPwd and the full emailBody,
	 * with unset fields shown as null.
	 */
	@Override
	public String toString() {
		return "EmailBean [emailSubject=" + emailSubject + ", emailBody=" + emailBody + ", emailSmpt=" + emailSmpt
				+ ", sendToAddress=" + sendToAddress + ", copyToAddress=" + copyToAddress + ", fromAddress="
				+ fromAddress + ", fileAffixPath=" + fileAffixPath + ", fileAffixName=" + fileAffixName
				+ ", sendLoginName=" + sendLoginName + ", sendLoginPwd=" + sendLoginPwd + ", emailLog=" + emailLog
				+ ", emailSendState=" + emailSendState + ", operateTime=" + operateTime + "]";
	}
	
	
	
	
}
