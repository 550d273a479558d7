/*
 * Plain holder for JDBC connection settings. queryTimeout and fetchSize default to 0, where the
 * field comments define 0 as no limit and the driver default, and autoCommit defaults to true.
 */
package org.bi.mydbcp.config;

/**
 * 数据库连接参数
 */
public class JdbcParam {
	// 驱动类
	private String driver;
	// 连接URL
	private String url;
	// 用户名
	private String userName;
	// 密码
	private String passWord;
	// 查询超时（秒），0为不限
	private int queryTimeout;
	// 每次取的行数，0为驱动默认
	private int fetchSize;
	// 是否自动提交
	private boolean autoCommit = true;

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public int getQueryTimeout() {
		return queryTimeout;
	}

	public void setQueryTimeout(int queryTimeout) {
		this.queryTimeout = queryTimeout;
	}

	public int getFetchSize() {
		return fetchSize;
	}

	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}

	public boolean isAutoCommit() {
		return autoCommit;
	}

	/**
	 * Only stores the flag; nothing in this class applies it to a connection.
	 */
	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}
}
