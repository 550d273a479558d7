/*
 * Contract for any factory that supplies the PooledDataSource instance.
 */
package org.bi.mydbcp.core.iface;

import org.bi.mydbcp.core.pooled.PooledDataSource;

public interface DataSourceFactory {
	public PooledDataSource getDataSource();
}
