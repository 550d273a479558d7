package org.bi.bace;

/**
 * 短信信息
 *
 */
public class SmsInfoBean {
	/** 
	* 短信编号
	*/
	private String smsId = null;
	/** 
	* 接收者手机号
	*/
	private String receivePhone = null;
	/** 
	* 短信内容
	*/
	private String smsContent = null;
	/** 
	* 处理状态
	*/
	private String operState = null;
	/** 
	* 处理时间
	*/
	private String operTime = null;
	
	/**
	 * 短信编号:get方法
	 * @return smsId
	 */
	public String getSmsId() {
		return smsId;
	}
	
	/**
	 * 短信编号:set方法
	 * @param smsId
	 */
	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}
	
	/**
	 * 接收者手机号:get方法
	 * @return receivePhone
	 */
	public String getReceivePhone() {
		return receivePhone;
	}
	
	/**
	 * 接收者手机号:set方法
	 * @param receivePhone
	 */
	public void setReceivePhone(String receivePhone) {
		this.receivePhone = receivePhone;
	}
	
	/**
	 * 短信内容:get方法
	 * @return smsContent
	 */
	public String getSmsContent() {
		return smsContent;
	}
	
	/**
	 * 短信内容:set方法
	 * @param smsContent
	 */
	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}
	
	/**
	 * 处理状态:get方法
	 * @return operState
	 */
	public String getOperState() {
		return operState;
	}
	
	/**
	 * 处理状态:set方法
	 * @param operState
	 */
	public void setOperState(String operState) {
		this.operState = operState;
	}
	
	/**
	 * 处理时间:get方法
	 * @return operTime
	 */
	public String getOperTime() {
		return operTime;
	}
	
	/**
	 * 处理时间:set方法
	 * @param operTime
	 */
	public void setOperTime(String operTime) {
		this.operTime = operTime;
	}

	/**
	 * @return 返回属性信息字符串
	 */
	@Override
	public String toString() {
		return "SmsInfoBean [smsId=" + smsId + ", receivePhone="
				+ receivePhone + ", smsContent=" + smsContent + ", operState="
				+ operState + ", operTime=" + operTime + "]";
	}
}
