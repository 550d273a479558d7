/*
 * Carries one API's description and one request's parameters as a mutable bean: thirty fields with
 * plain getters and setters, a few starting values, and a toString that prints every field in
 * declaration order. No method checks or derives a value. Paging numbers, flags and request
 * metadata are stored exactly as set, so callers own their ranges and their consistency with each
 * other.
 */
package org.bi.bace;

public class ApiBaseInfoBean 
{
	/**
	 * Explicitly null, which is the same as the default for an uninitialised reference field, so
	 * getServiceApiId returns null until its setter runs.
	 */
	private String serviceApiId = null;
	private String apiName;
	private String apiCode;
	private String apiUrl;
	private String apiDesc;
	private String clientId;
	private String sysId;
	private String passWord;
	private String paramInfoStr;
	private String resultInfoStr;
	private String dimInfoStr;
	private String reqSystem;
	private String reqTime;
	/**
	 * Each new instance starts with request version "2.0.0". setReqVersion replaces it with any
	 * value, including null.
	 */
	private String reqVersion="2.0.0";
	private String sign;
	private String tokenCode;
	private String pageCode;
	/**
	 * pageNum, totalCount and pageSize start at 0 and are never checked against each other. A
	 * caller that computes pages from them must handle a pageSize of 0 itself.
	 */
	private int pageNum;
	private String Select_Field;
	private String Refer_Filed;
	/**
	 * Starts at 0 and is stored as an int with no range enforced by this class.
	 */
	private int isExist=0;
	private int totalCount;
	private int pageSize;
	private String adminId;
	private String adminTime;
	private String apiId;
	/**
	 * Defaults to 1 rather than 0, so an instance never passed to setPageFlag reports 1.
	 */
	private int pageFlag=1;
	/**
	 * Initialised to a non-null String, unlike the other String fields, so getUrlPrefixion returns
	 * null only if null is set explicitly.
	 */
	private String urlPrefixion="";
	/**
	 * Kept as a String rather than a boolean. No value set here is checked or converted.
	 */
	private String isDes;
	private String accessKey;
	
	public String getIsDes() {
		return isDes;
	}

	public void setIsDes(String isDes) {
		this.isDes = isDes;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public String getUrlPrefixion() {
		return urlPrefixion;
	}

	public void setUrlPrefixion(String urlPrefixion) {
		this.urlPrefixion = urlPrefixion;
	}

	public int getPageFlag() {
		return pageFlag;
	}

	public void setPageFlag(int pageFlag) {
		this.pageFlag = pageFlag;
	}

	public String getSysId() {
		return sysId;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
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

	public String getApiId() {
		return apiId;
	}

	public void setApiId(String apiId) {
		this.apiId = apiId;
	}

	public String getServiceApiId() {
		return serviceApiId;
	}

	public void setServiceApiId(String serviceApiId) {
		this.serviceApiId = serviceApiId;
	}

	public String getApiName() {
		return apiName;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public String getApiCode() {
		return apiCode;
	}

	public void setApiCode(String apiCode) {
		this.apiCode = apiCode;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getApiDesc() {
		return apiDesc;
	}

	public void setApiDesc(String apiDesc) {
		this.apiDesc = apiDesc;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getParamInfoStr() {
		return paramInfoStr;
	}

	public void setParamInfoStr(String paramInfoStr) {
		this.paramInfoStr = paramInfoStr;
	}

	public String getResultInfoStr() {
		return resultInfoStr;
	}

	public void setResultInfoStr(String resultInfoStr) {
		this.resultInfoStr = resultInfoStr;
	}

	public String getDimInfoStr() {
		return dimInfoStr;
	}

	public void setDimInfoStr(String dimInfoStr) {
		this.dimInfoStr = dimInfoStr;
	}

	public String getReqSystem() {
		return reqSystem;
	}

	public void setReqSystem(String reqSystem) {
		this.reqSystem = reqSystem;
	}

	public String getReqTime() {
		return reqTime;
	}

	public void setReqTime(String reqTime) {
		this.reqTime = reqTime;
	}

	public String getReqVersion() {
		return reqVersion;
	}

	public void setReqVersion(String reqVersion) {
		this.reqVersion = reqVersion;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTokenCode() {
		return tokenCode;
	}

	public void setTokenCode(String tokenCode) {
		this.tokenCode = tokenCode;
	}

	public String getPageCode() {
		return pageCode;
	}

	public void setPageCode(String pageCode) {
		this.pageCode = pageCode;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public String getSelect_Field() {
		return Select_Field;
	}

	/**
	 * Assigns without this. because the parameter starts lowercase and the field uppercase, so the
	 * names differ. Giving the parameter the field's exact name would make this line assign the
	 * parameter to itself and leave the field unchanged.
	 */
	public void setSelect_Field(String select_Field) {
		Select_Field = select_Field;
	}

	public String getRefer_Filed() {
		return Refer_Filed;
	}

	/**
	 * The same case difference as in setSelect_Field keeps this parameter from shadowing
	 * Refer_Filed.
	 */
	public void setRefer_Filed(String refer_Filed) {
		Refer_Filed = refer_Filed;
	}

	public int getIsExist() {
		return isExist;
	}

	public void setIsExist(int isExist) {
		this.isExist = isExist;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation, so null fields appear as "null" and ints as
		// decimal numbers. A field added to the class appears here only once it is added to this
		// expression.
		return "ApiBaseInfoBean [serviceApiId=" + serviceApiId + ", apiName=" + apiName + ", apiCode=" + apiCode
				+ ", apiUrl=" + apiUrl + ", apiDesc=" + apiDesc + ", clientId=" + clientId + ", sysId=" + sysId
				+ ", passWord=" + passWord + ", paramInfoStr=" + paramInfoStr + ", resultInfoStr=" + resultInfoStr
				+ ", dimInfoStr=" + dimInfoStr + ", reqSystem=" + reqSystem + ", reqTime=" + reqTime + ", reqVersion="
				+ reqVersion + ", sign=" + sign + ", tokenCode=" + tokenCode + ", pageCode=" + pageCode + ", pageNum="
				+ pageNum + ", Select_Field=" + Select_Field + ", Refer_Filed=" + Refer_Filed + ", isExist=" + isExist
				+ ", totalCount=" + totalCount + ", pageSize=" + pageSize + ", adminId=" + adminId + ", adminTime="
				+ adminTime + ", apiId=" + apiId + ", pageFlag=" + pageFlag + ", urlPrefixion=" + urlPrefixion
				+ ", isDes=" + isDes + ", accessKey=" + accessKey + "]";
	}

	

	
}
