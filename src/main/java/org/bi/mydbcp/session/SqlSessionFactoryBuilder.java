/*
 * Static entry point holding one session factory. build must run before getPooledDataSource or
 * openSession, which otherwise throw NullPointerException. Each build replaces the factory, and
 * with it the pool.
 */
package org.bi.mydbcp.session;

import org.bi.mydbcp.core.pooled.PooledDataSource;
import org.bi.mydbcp.session.iface.SqlSession;
import org.bi.mydbcp.session.iface.SqlSessionFactory;

public class SqlSessionFactoryBuilder {
	
	private static SqlSessionFactory sqlSessionFactory = null;
	
	/**
	 * 构建 
	 */
	public static void build() {
		
		System.out.println("SqlSessionFactoryBuilder init");
		sqlSessionFactory = new ActionSqlSessionFactory();
	}
	
	public static PooledDataSource getPooledDataSource() {
		return sqlSessionFactory.getPooledDataSource();
	}
	
	public static SqlSession openSession() {
		return sqlSessionFactory.openSession();
	}
}
