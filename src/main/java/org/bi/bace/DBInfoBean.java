package org.bi.bace;

/**
 * 数据库信息（存储库、企业库的连接信息）
 *
 */
public class DBInfoBean {
	/** 
	* 数据库编号
	*/
	private String dbId = null;
	/** 
	* 数据库类型
	*/
	private String dbType = null;
	/** 
	* 数据库驱动
	*/
	private String dbDriver = null;
	/** 
	* 数据库连接URL
	*/
	private String dbUrl = null;
	/** 
	* 数据库用户名
	*/
	private String dbUser = null;
	/** 
	* 数据库密码
	*/
	private String dbPassword = null;
	/** 
	* 数据库名称
	*/
	private String dbName = null;
	/** 
	* 数据库模式
	*/
	private String dbSchema = null;
	/** 
	* 数据库表空间
	*/
	private String dbTableSpace = null;
	/** 
	* 存储库管理员用户名
	*/
	private String dbAdminUser = null;
	/** 
	* 存储库管理员密码
	*/
	private String dbAdminPwd = null;
	/** 
	* 存储库服务器信息（JSON数组：ipAddress、userName、passwd、shellPath）
	*/
	private String serverInfo = null;
	/** 
	* 表空间存储目录
	*/
	private String spaceCatalog = null;
	/** 
	* 初始占用空间（MB）
	*/
	private int initSpace = 0;
	/** 
	* 已用空间（MB）
	*/
	private int usedSpace = 0;
	/** 
	* 企业编码
	*/
	private String companyId = null;
	/** 
	* 企业数据库名称
	*/
	private String companyDBName = null;
	/** 
	* 企业数据库模式
	*/
	private String companyDBSchema = null;
	/** 
	* 操作员编号
	*/
	private String adminId = null;
	/** 
	* 操作时间
	*/
	private String adminTime = null;
	
	/**
	 * 数据库编号:get方法
	 * @return dbId
	 */
	public String getDbId() {
		return dbId;
	}
	
	/**
	 * 数据库编号:set方法
	 * @param dbId
	 */
	public void setDbId(String dbId) {
		this.dbId = dbId;
	}
	
	/**
	 * 数据库类型:get方法
	 * @return dbType
	 */
	public String getDbType() {
		return dbType;
	}
	
	/**
	 * 数据库类型:set方法
	 * @param dbType
	 */
	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
	
	/**
	 * 数据库驱动:get方法
	 * @return dbDriver
	 */
	public String getDbDriver() {
		return dbDriver;
	}
	
	/**
	 * 数据库驱动:set方法
	 * @param dbDriver
	 */
	public void setDbDriver(String dbDriver) {
		this.dbDriver = dbDriver;
	}
	
	/**
	 * 数据库连接URL:get方法
	 * @return dbUrl
	 */
	public String getDbUrl() {
		return dbUrl;
	}
	
	/**
	 * 数据库连接URL:set方法
	 * @param dbUrl
	 */
	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}
	
	/**
	 * 数据库用户名:get方法
	 * @return dbUser
	 */
	public String getDbUser() {
		return dbUser;
	}
	
	/**
	 * 数据库用户名:set方法
	 * @param dbUser
	 */
	public void setDbUser(String dbUser) {
		this.dbUser = dbUser;
	}
	
	/**
	 * 数据库密码:get方法
	 * @return dbPassword
	 */
	public String getDbPassword() {
		return dbPassword;
	}
	
	/**
	 * 数据库密码:set方法
	 * @param dbPassword
	 */
	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}
	
	/**
	 * 数据库名称:get方法
	 * @return dbName
	 */
	public String getDbName() {
		return dbName;
	}
	
	/**
	 * 数据库名称:set方法
	 * @param dbName
	 */
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	
	/**
	 * 数据库模式:get方法
	 * @return dbSchema
	 */
	public String getDbSchema() {
		return dbSchema;
	}
	
	/**
	 * 数据库模式:set方法
	 * @param dbSchema
	 */
	public void setDbSchema(String dbSchema) {
		this.dbSchema = dbSchema;
	}
	
	/**
	 * 数据库表空间:get方法
	 * @return dbTableSpace
	 */
	public String getDbTableSpace() {
		return dbTableSpace;
	}
	
	/**
	 * 数据库表空间:set方法
	 * @param dbTableSpace
	 */
	public void setDbTableSpace(String dbTableSpace) {
		this.dbTableSpace = dbTableSpace;
	}
	
	/**
	 * 存储库管理员用户名:get方法
	 * @return dbAdminUser
	 */
	public String getDbAdminUser() {
		return dbAdminUser;
	}
	
	/**
	 * 存储库管理员用户名:set方法
	 * @param dbAdminUser
	 */
	public void setDbAdminUser(String dbAdminUser) {
		this.dbAdminUser = dbAdminUser;
	}
	
	/**
	 * 存储库管理员密码:get方法
	 * @return dbAdminPwd
	 */
	public String getDbAdminPwd() {
		return dbAdminPwd;
	}
	
	/**
	 * 存储库管理员密码:set方法
	 * @param dbAdminPwd
	 */
	public void setDbAdminPwd(String dbAdminPwd) {
		this.dbAdminPwd = dbAdminPwd;
	}
	
	/**
	 * 存储库服务器信息（JSON数组：ipAddress、userName、passwd、shellPath）:get方法
	 * @return serverInfo
	 */
	public String getServerInfo() {
		return serverInfo;
	}
	
	/**
	 * 存储库服务器信息（JSON数组：ipAddress、userName、passwd、shellPath）:set方法
	 * @param serverInfo
	 */
	public void setServerInfo(String serverInfo) {
		this.serverInfo = serverInfo;
	}
	
	/**
	 * 表空间存储目录:get方法
	 * @return spaceCatalog
	 */
	public String getSpaceCatalog() {
		return spaceCatalog;
	}
	
	/**
	 * 表空间存储目录:set方法
	 * @param spaceCatalog
	 */
	public void setSpaceCatalog(String spaceCatalog) {
		this.spaceCatalog = spaceCatalog;
	}
	
	/**
	 * 初始占用空间（MB）:get方法
	 * @return initSpace
	 */
	public int getInitSpace() {
		return initSpace;
	}
	
	/**
	 * 初始占用空间（MB）:set方法
	 * @param initSpace
	 */
	public void setInitSpace(int initSpace) {
		this.initSpace = initSpace;
	}
	
	/**
	 * 已用空间（MB）:get方法
	 * @return usedSpace
	 */
	public int getUsedSpace() {
		return usedSpace;
	}
	
	/**
	 * 已用空间（MB）:set方法
	 * @param usedSpace
	 */
	public void setUsedSpace(int usedSpace) {
		this.usedSpace = usedSpace;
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
	 * 企业数据库名称:get方法
	 * @return companyDBName
	 */
	public String getCompanyDBName() {
		return companyDBName;
	}
	
	/**
	 * 企业数据库名称:set方法
	 * @param companyDBName
	 */
	public void setCompanyDBName(String companyDBName) {
		this.companyDBName = companyDBName;
	}
	
	/**
	 * 企业数据库模式:get方法
	 * @return companyDBSchema
	 */
	public String getCompanyDBSchema() {
		return companyDBSchema;
	}
	
	/**
	 * 企业数据库模式:set方法
	 * @param companyDBSchema
	 */
	public void setCompanyDBSchema(String companyDBSchema) {
		this.companyDBSchema = companyDBSchema;
	}
	
	/**
	 * 操作员编号:get方法
	 * @return adminId
	 */
	public String getAdminId() {
		return adminId;
	}
	
	/**
	 * 操作员编号:set方法
	 * @param adminId
	 */
	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
	
	/**
	 * 操作时间:get方法
	 * @return adminTime
	 */
	public String getAdminTime() {
		return adminTime;
	}
	
	/**
	 * 操作时间:set方法
	 * @param adminTime
	 */
	public void setAdminTime(String adminTime) {
		this.adminTime = adminTime;
	}
	
	/**
	 * @return 返回属性信息字符串
	 */
	@Override
	public String toString() {
		return "DBInfoBean [dbId=" + dbId + ", dbType=" + dbType + ", dbDriver=" + dbDriver
				+ ", dbUrl=" + dbUrl + ", dbUser=" + dbUser + ", dbName=" + dbName + ", dbSchema="
				+ dbSchema + ", dbTableSpace=" + dbTableSpace + ", dbAdminUser=" + dbAdminUser
				+ ", spaceCatalog=" + spaceCatalog + ", initSpace=" + initSpace + ", usedSpace="
				+ usedSpace + ", companyId=" + companyId + ", companyDBName=" + companyDBName
				+ ", companyDBSchema=" + companyDBSchema + ", adminId=" + adminId + ", adminTime="
				+ adminTime + "]";
	}
}
