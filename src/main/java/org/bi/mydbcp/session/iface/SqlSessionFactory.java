/*
 * Declares a factory that opens SqlSession instances and exposes a PooledDataSource.
 */
package org.bi.mydbcp.session.iface;

import org.bi.mydbcp.core.pooled.PooledDataSource;

public interface SqlSessionFactory {
	SqlSession openSession();
	PooledDataSource getPooledDataSource();
}
