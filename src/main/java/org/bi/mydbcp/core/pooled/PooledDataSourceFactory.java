/*
 * Fills the inherited field with a new PooledDataSource at construction, so getDataSource returns
 * it.
 */
package org.bi.mydbcp.core.pooled;

import org.bi.mydbcp.core.BaseDataSourceFactory;

public class PooledDataSourceFactory extends BaseDataSourceFactory{
	public PooledDataSourceFactory(){
		this.dataSource=new PooledDataSource();
	}
}
