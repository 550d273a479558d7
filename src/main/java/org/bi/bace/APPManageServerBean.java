/*
 * Holds one server's record as plain mutable state: identifiers and times as strings, four task
 * counters, a reconnect count, a list of queued ETLBean entries and an optional HeartbeatBean. No
 * method checks or links fields. Each setter stores the given value as is and each getter returns
 * it, so any consistency between the counters is up to callers.
 */
package org.bi.bace;

import java.util.LinkedList;

import org.bi.kafka.bean.HeartbeatBean;

public class APPManageServerBean {
	
	private String serverId;
	private String registerTime;
	private String discardTime;
	private int taskNum;
	/**
	 * Counters start at 0 and are set independently. Nothing here increments them or keeps
	 * taskRunNum, taskSuccNum and taskFailNum within taskNum.
	 */
	private int taskRunNum;
	private int taskSuccNum;
	private int taskFailNum;
	private String serverStatus;
	private String dispatchStatus;
	private int reconnectNums;
	/**
	 * Null until setQueueRunTask is called. The getter returns the stored list itself, so callers
	 * that add or remove entries change this bean's queue.
	 */
	private LinkedList<ETLBean> queueRunTask;
	/**
	 * Left null until a heartbeat is set, in which case toString prints "heartbeatBean=null".
	 */
	private HeartbeatBean heartbeatBean = null;

	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public String getRegisterTime() {
		return registerTime;
	}
	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
	public String getDiscardTime() {
		return discardTime;
	}
	public void setDiscardTime(String discardTime) {
		this.discardTime = discardTime;
	}
	public int getTaskNum() {
		return taskNum;
	}
	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
	}
	public int getTaskRunNum() {
		return taskRunNum;
	}
	public void setTaskRunNum(int taskRunNum) {
		this.taskRunNum = taskRunNum;
	}
	public int getTaskSuccNum() {
		return taskSuccNum;
	}
	public void setTaskSuccNum(int taskSuccNum) {
		this.taskSuccNum = taskSuccNum;
	}
	public int getTaskFailNum() {
		return taskFailNum;
	}
	public void setTaskFailNum(int taskFailNum) {
		this.taskFailNum = taskFailNum;
	}
	public String getServerStatus() {
		return serverStatus;
	}
	public void setServerStatus(String serverStatus) {
		this.serverStatus = serverStatus;
	}
	public String getDispatchStatus() {
		return dispatchStatus;
	}
	public void setDispatchStatus(String dispatchStatus) {
		this.dispatchStatus = dispatchStatus;
	}
	public int getReconnectNums() {
		return reconnectNums;
	}
	public void setReconnectNums(int reconnectNums) {
		this.reconnectNums = reconnectNums;
	}
	public LinkedList<ETLBean> getQueueRunTask() {
		return queueRunTask;
	}
	public void setQueueRunTask(LinkedList<ETLBean> queueRunTask) {
		this.queueRunTask = queueRunTask;
	}
	public HeartbeatBean getHeartbeatBean() {
		return heartbeatBean;
	}
	public void setHeartbeatBean(HeartbeatBean heartbeatBean) {
		this.heartbeatBean = heartbeatBean;
	}
	@Override
	public String toString() {
		return "APPManageServerBean [serverId=" + serverId + ", registerTime=" + registerTime + ", discardTime="
				+ discardTime + ", taskNum=" + taskNum + ", taskRunNum=" + taskRunNum + ", taskSuccNum=" + taskSuccNum
				+ ", taskFailNum=" + taskFailNum + ", serverStatus=" + serverStatus + ", dispatchStatus="
				+ dispatchStatus + ", reconnectNums=" + reconnectNums + ", queueRunTask=" + queueRunTask
				+ ", heartbeatBean=" + heartbeatBean + "]";
	}
	
	
}
