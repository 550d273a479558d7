/*
 * Resolves test connection settings once, at class load. Each value is looked up as a system
 * property, then as an environment variable, then falls back to a loopback default. The PostgreSQL
 * URL is composed from the resolved pieces. createRedisPool hands the Redis host and port to
 * RedisManage.
 */
package org.bi;

import org.bi.redis.RedisConfigBean;
import org.bi.redis.RedisManage;

/**
 * 测试用的服务连接设置：先取系统属性，再取环境变量，最后用本机回环地址的默认值。
 */
public class TestEnv {
	public static String get(String name, String def) {
		String v = System.getProperty(name);
		// An empty property counts as unset, so -DPGHOST= still falls through to the environment
		// variable.
		if (v == null || v.isEmpty()) v = System.getenv(name);
		return v == null || v.isEmpty() ? def : v;
	}

	public static final String PG_HOST = get("PGHOST", "127.0.0.1");
	public static final String PG_PORT = get("PGPORT", "5432");
	public static final String PG_DB = get("PGDATABASE", "bitest");
	public static final String PG_USER = get("PGUSER", "postgres");
	public static final String PG_PASSWORD = get("PGPASSWORD", "postgres");
	public static final String PG_URL = "jdbc:postgresql://" + PG_HOST + ":" + PG_PORT + "/" + PG_DB;
	public static final String PG_DRIVER = "org.postgresql.Driver";

	public static final String REDIS_HOST = get("REDIS_HOST", "127.0.0.1");
	/**
	 * A non-numeric REDIS_PORT throws NumberFormatException during class initialisation, which
	 * fails every test that touches TestEnv.
	 */
	public static final int REDIS_PORT = Integer.parseInt(get("REDIS_PORT", "6379"));

	/** 本机Redis（无密码）上建立RedisManage的连接池 */
	public static void createRedisPool() throws Exception {
		RedisConfigBean config = new RedisConfigBean();
		config.setHost(REDIS_HOST);
		config.setPort(REDIS_PORT);
		RedisManage.createPool(config);
	}
}
