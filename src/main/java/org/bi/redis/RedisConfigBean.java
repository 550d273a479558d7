package org.bi.redis;

/**
 * Redis连接池配置
 *
 */
public class RedisConfigBean {
	/** 
	* 服务器地址
	*/
	private String host = null;
	/** 
	* 端口
	*/
	private int port = 6379;
	/** 
	* 是否需要密码
	*/
	private boolean authFlag = false;
	/** 
	* 密码
	*/
	private String password = null;
	/** 
	* 数据库编号
	*/
	private int database = 0;
	/** 
	* 最大连接数
	*/
	private int maxTotal = 8;
	/** 
	* 最大空闲连接数
	*/
	private int maxIdle = 8;
	/** 
	* 获取连接的最大等待时间（毫秒）
	*/
	private long maxWaitMillis = -1;
	/** 
	* 获取连接时检查
	*/
	private boolean testOnBorrow = false;
	/** 
	* 归还连接时检查
	*/
	private boolean testOnReturn = false;
	
	/**
	 * 服务器地址:get方法
	 * @return host
	 */
	public String getHost() {
		return host;
	}
	
	/**
	 * 服务器地址:set方法
	 * @param host
	 */
	public void setHost(String host) {
		this.host = host;
	}
	
	/**
	 * 端口:get方法
	 * @return port
	 */
	public int getPort() {
		return port;
	}
	
	/**
	 * 端口:set方法
	 * @param port
	 */
	public void setPort(int port) {
		this.port = port;
	}
	
	/**
	 * 是否需要密码:get方法
	 * @return authFlag
	 */
	public boolean isAuthFlag() {
		return authFlag;
	}
	
	/**
	 * 是否需要密码:set方法
	 * @param authFlag
	 */
	public void setAuthFlag(boolean authFlag) {
		this.authFlag = authFlag;
	}
	
	/**
	 * 密码:get方法
	 * @return password
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * 密码:set方法
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * 数据库编号:get方法
	 * @return database
	 */
	public int getDatabase() {
		return database;
	}
	
	/**
	 * 数据库编号:set方法
	 * @param database
	 */
	public void setDatabase(int database) {
		this.database = database;
	}
	
	/**
	 * 最大连接数:get方法
	 * @return maxTotal
	 */
	public int getMaxTotal() {
		return maxTotal;
	}
	
	/**
	 * 最大连接数:set方法
	 * @param maxTotal
	 */
	public void setMaxTotal(int maxTotal) {
		this.maxTotal = maxTotal;
	}
	
	/**
	 * 最大空闲连接数:get方法
	 * @return maxIdle
	 */
	public int getMaxIdle() {
		return maxIdle;
	}
	
	/**
	 * 最大空闲连接数:set方法
	 * @param maxIdle
	 */
	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}
	
	/**
	 * 获取连接的最大等待时间（毫秒）:get方法
	 * @return maxWaitMillis
	 */
	public long getMaxWaitMillis() {
		return maxWaitMillis;
	}
	
	/**
	 * 获取连接的最大等待时间（毫秒）:set方法
	 * @param maxWaitMillis
	 */
	public void setMaxWaitMillis(long maxWaitMillis) {
		this.maxWaitMillis = maxWaitMillis;
	}
	
	/**
	 * 获取连接时检查:get方法
	 * @return testOnBorrow
	 */
	public boolean isTestOnBorrow() {
		return testOnBorrow;
	}
	
	/**
	 * 获取连接时检查:set方法
	 * @param testOnBorrow
	 */
	public void setTestOnBorrow(boolean testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
	}
	
	/**
	 * 归还连接时检查:get方法
	 * @return testOnReturn
	 */
	public boolean isTestOnReturn() {
		return testOnReturn;
	}
	
	/**
	 * 归还连接时检查:set方法
	 * @param testOnReturn
	 */
	public void setTestOnReturn(boolean testOnReturn) {
		this.testOnReturn = testOnReturn;
	}
	
	/**
	 * @return 返回属性信息字符串
	 */
	@Override
	public String toString() {
		return "RedisConfigBean [host=" + host + ", port=" + port + ", authFlag=" + authFlag
				+ ", database=" + database + ", maxTotal=" + maxTotal + ", maxIdle=" + maxIdle
				+ ", maxWaitMillis=" + maxWaitMillis + ", testOnBorrow=" + testOnBorrow
				+ ", testOnReturn=" + testOnReturn + "]";
	}
}
