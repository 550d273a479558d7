package org.bi.bace;

/**
 * 用户基本信息
 *
 */
public class UserBaceBean {
	/** 
	* 用户编号
	*/
	private String userId = null;
	/** 
	* 用户名称
	*/
	private String userName = null;
	/** 
	* 企业编码
	*/
	private String companyId = null;
	/** 
	* 岗位编号
	*/
	private String jobId = null;
	
	/**
	 * 用户编号:get方法
	 * @return userId
	 */
	public String getUserId() {
		return userId;
	}
	
	/**
	 * 用户编号:set方法
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * 用户名称:get方法
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}
	
	/**
	 * 用户名称:set方法
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * 企业编码:get方法
	 * @return companyId
	 */
	public String getCompanyId() {
		return companyId;
	}
	
	/**
	 * 企业编码:set方法
	 * @param companyId
	 */
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	
	/**
	 * 岗位编号:get方法
	 * @return jobId
	 */
	public String getJobId() {
		return jobId;
	}
	
	/**
	 * 岗位编号:set方法
	 * @param jobId
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
}
