/*
 * Holds one message between two users: id, title, content, level, sender and receiver ids and
 * names, a count, a query type, send time, read state and a JSON array of rows. Setters and
 * getters only store and return values, and no field is derived from another. There is no toString
 * override, so printing a bean shows only the Object class name and hash.
 */
package org.bi.bace;

import com.alibaba.fastjson.JSONArray;

public class MsgInfoBean {
	private String msgId;
	private String msgTitle;
	private String msgContent;
	private String msgLevel;
	private String sendUserId; //username
	private String sendUserName;
	private String acceptUserId;//username
	private String acceptUserName;
	/**
	 * Held as a String rather than a number, so callers must convert it before any arithmetic.
	 */
	private String msgCount;
	private String querytype;
	private String sendTime;
	private String readState;
	/**
	 * A fastjson JSONArray. The getter returns the same object the setter received, so changes
	 * made through either reference are visible in the bean.
	 */
	private JSONArray rowList;
	
	
	
	public String getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(String msgCount) {
		this.msgCount = msgCount;
	}

	public String getSendUserName() {
		return sendUserName;
	}
	
	public String getAcceptUserName() {
		return acceptUserName;
	}
	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}
	
	public void setAcceptUserName(String acceptUserName) {
		this.acceptUserName = acceptUserName;
	}
	
	public String getMsgId() {
		return msgId;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public String getMsgLevel() {
		return msgLevel;
	}
	public String getSendUserId() {
		return sendUserId;
	}
	public String getAcceptUserId() {
		return acceptUserId;
	}
	public String getSendTime() {
		return sendTime;
	}
	public String getReadState() {
		return readState;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	public void setMsgLevel(String msgLevel) {
		this.msgLevel = msgLevel;
	}
	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}
	public void setAcceptUserId(String acceptUserId) {
		this.acceptUserId = acceptUserId;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public void setReadState(String readState) {
		this.readState = readState;
	}
	public String getQuerytype() {
		return querytype;
	}

	public void setQuerytype(String querytype) {
		this.querytype = querytype;
	}

	public JSONArray getRowList() {
		return rowList;
	}

	public void setRowList(JSONArray rowList) {
		this.rowList = rowList;
	}

	
}
