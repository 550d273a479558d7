/*
 * Creates one pooled data source when constructed and gives that same pool to every session it
 * opens, so sessions from one factory share one pool.
 */
package org.bi.mydbcp.session;

import org.bi.mydbcp.core.iface.DataSourceFactory;
import org.bi.mydbcp.core.pooled.PooledDataSource;
import org.bi.mydbcp.core.pooled.PooledDataSourceFactory;
import org.bi.mydbcp.session.iface.SqlSession;
import org.bi.mydbcp.session.iface.SqlSessionFactory;

public class ActionSqlSessionFactory implements SqlSessionFactory {
	
	private PooledDataSource dataSource = null;
	
	public ActionSqlSessionFactory() {
		dataSource = initDataSource();
	}
	
	private PooledDataSource initDataSource() {
		
		DataSourceFactory pooledDataSourceFactory = new PooledDataSourceFactory();
		PooledDataSource pooledDataSource = pooledDataSourceFactory.getDataSource();
		
		return pooledDataSource;
	}

	/**
	 * Each call returns a new session; none are cached.
	 */
	@Override
	public SqlSession openSession() {
		return new ActionSqlSession(dataSource);
	}
	
	@Override
	public PooledDataSource getPooledDataSource() {
		
		return dataSource;
	}
}
