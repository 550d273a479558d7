/*
 * Base for Dispose implementations, holding the PooledDataSource and JdbcParam that subclasses use
 * to run queries. Every query overload returns null until a subclass overrides it. closeAll
 * releases a result set, statement and connection in that order. When the connection came from
 * PooledDataSource.getConnection, its close() hands the real connection back to the pool.
 */
package org.bi.mydbcp.dispose;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.mydbcp.config.JdbcParam;
import org.bi.mydbcp.core.pooled.PooledDataSource;
import org.bi.mydbcp.dispose.bean.NativeResult;
import org.bi.mydbcp.dispose.iface.Dispose;

/**
 * 查询处理的基类：持有连接池和连接参数，子类不提供的查询形式返回null
 */
public abstract class DisposeWrapper implements Dispose {
	private static Logger logger = LogManager.getLogger(DisposeWrapper.class);

	protected PooledDataSource dataSource;

	protected JdbcParam jdbcParam;

	public DisposeWrapper(PooledDataSource dataSource, JdbcParam jdbcParam) {
		this.dataSource = dataSource;
		this.jdbcParam = jdbcParam;
	}

	@Override
	public <T> List<T> query(String sql, LinkedList<String> listParam, T paramIn, Class<T> paramOut) {
		// Each query form a subclass does not override yields null, so callers must allow for a
		// null result.
		return null;
	}

	@Override
	public <T> List<T> query(String sql, Object[] paramIn, Class<T> paramOut) {
		return null;
	}

	@Override
	public <T> List<T> query(String sql, Class<T> paramOut) {
		return null;
	}

	@Override
	public <T> NativeResult query(String sql, LinkedList<String> listParam, T paramIn) {
		return null;
	}

	@Override
	public NativeResult query(String sql, Object[] paramIn) {
		return null;
	}

	@Override
	public NativeResult query(String sql) {
		return null;
	}

	/**
	 * 关闭结果集、语句，连接交还连接池
	 */
	@Override
	public void closeAll(Connection con, Statement stmt, ResultSet rs) {
		// Each resource is closed in its own try. A failure closing one is logged and does not
		// stop the others, and null arguments are skipped.
		try {
			if (null != rs) {
				rs.close();
			}
		} catch (Exception e) {
			logger.error("关闭结果集时出现异常：", e);
		}
		try {
			if (null != stmt) {
				stmt.close();
			}
		} catch (Exception e) {
			logger.error("关闭语句时出现异常：", e);
		}
		try {
			if (null != con) {
				// The connection is released last, after the result set and statement that depend
				// on it.
				con.close();
			}
		} catch (Exception e) {
			logger.error("关闭连接时出现异常：", e);
		}
	}

	/**
	 * 关闭结果集、预编译语句，连接交还连接池
	 */
	@Override
	public void closeAll(Connection con, PreparedStatement pstmt, ResultSet rs) {
		// The cast selects the Statement overload; without it, this call would resolve back to
		// this method.
		closeAll(con, (Statement) pstmt, rs);
	}
}
