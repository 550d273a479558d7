/*
 * Returns the PooledDataSource a subclass puts in the protected field; null if none does.
 */
package org.bi.mydbcp.core;

import org.bi.mydbcp.core.iface.DataSourceFactory;
import org.bi.mydbcp.core.pooled.PooledDataSource;

public class BaseDataSourceFactory implements DataSourceFactory {
	protected PooledDataSource dataSource;
	@Override
	public PooledDataSource getDataSource() {
		return dataSource;
	}

}
