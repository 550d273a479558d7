package org.bi.kafka.bean;

/**
 * 心跳信息
 *
 */
public class HeartbeatBean {
	/** 
	* 状态（"0"为异常）
	*/
	private String state = null;
	
	/**
	 * 状态（"0"为异常）:get方法
	 * @return state
	 */
	public String getState() {
		return state;
	}
	
	/**
	 * 状态（"0"为异常）:set方法
	 * @param state
	 */
	public void setState(String state) {
		this.state = state;
	}
	
	/**
	 * @return 返回属性信息字符串
	 */
	@Override
	public String toString() {
		return "HeartbeatBean [state=" + state + "]";
	}
}
