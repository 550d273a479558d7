/*
 * Turns select calls into query calls on a new SqlDispose for mapped results, or a new
 * NativeSqlDispose for raw results. Each one uses the pool the session was built with and the
 * settings given to useDB. Each select returns null for blank SQL or a null result class, runs
 * SqlAnalysis to convert #{name} placeholders, and returns null when that analysis fails. Native
 * results are later passed to closeNative to release their JDBC resources.
 */
package org.bi.mydbcp.session;

import java.util.List;

import org.bi.mydbcp.config.JdbcParam;
import org.bi.mydbcp.core.pooled.PooledDataSource;
import org.bi.mydbcp.dispose.NativeSqlDispose;
import org.bi.mydbcp.dispose.SqlDispose;
import org.bi.mydbcp.dispose.bean.NativeResult;
import org.bi.mydbcp.dispose.iface.Dispose;
import org.bi.mydbcp.dispose.sql.SqlAnalysis;
import org.bi.mydbcp.session.iface.SqlSession;

public class ActionSqlSession implements SqlSession {
	
	/**
	 * Null until useDB is called; every dispose created afterwards receives the current value.
	 */
	private JdbcParam jdbcParam = null;
	
	private PooledDataSource dataSource = null;
	
	public ActionSqlSession(PooledDataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	@Override
	public void useDB(JdbcParam jdbcParam) {
		
		this.jdbcParam = jdbcParam;
	}

	@Override
	public <T> List<T> selectList(String sql, Class<T> paramOut) {
		
		if (null == sql || "".equals(sql.trim())) {
			return null;
		}
		
		if (null == paramOut) {
			return null;
		}
		
		SqlAnalysis sqlAnalysis = new SqlAnalysis();
		boolean retVal = sqlAnalysis.analysis(sql);
		if (retVal) {
			// With no input the caller's text is passed as written, so the analysis here only
			// decides whether the query runs.
			Dispose dispose = new SqlDispose(dataSource, jdbcParam);
			return dispose.query(sql, paramOut);
		} else {
			return null;
		}
	}

	/**
	 * A bean input binds each placeholder from the field of the same name. A null bean runs the
	 * converted SQL without parameters.
	 */
	@Override
	public <T> List<T> selectList(String sql, T paramIn, Class<T> paramOut) {
		
		if (null == sql || "".equals(sql.trim())) {
			return null;
		}
		
		if (null == paramOut) {
			return null;
		}
		
		SqlAnalysis sqlAnalysis = new SqlAnalysis();
		boolean retVal = sqlAnalysis.analysis(sql);
		if (retVal) {
			List<T> listResult = null;
			sql = sqlAnalysis.getSql();
			Dispose dispose = new SqlDispose(dataSource, jdbcParam);
			if (null == paramIn) {
				listResult = dispose.query(sql, paramOut);
			} else {
				listResult = dispose.query(sql, sqlAnalysis.getListParamIn(), paramIn, paramOut);
			}
			return listResult;
		} else {
			return null;
		}
	}

	/**
	 * Array input binds values by position, so its order must follow the placeholders.
	 */
	@Override
	public <T> List<T> selectList(String sql, Object[] paramIn, Class<T> paramOut) {
		
		if (null == sql || "".equals(sql.trim())) {
			return null;
		}
		
		if (null == paramOut) {
			return null;
		}
		
		SqlAnalysis sqlAnalysis = new SqlAnalysis();
		boolean retVal = sqlAnalysis.analysis(sql);
		if (retVal) {
			List<T> listResult = null;
			sql = sqlAnalysis.getSql();
			Dispose dispose = new SqlDispose(dataSource, jdbcParam);
			if (null == paramIn) {
				listResult = dispose.query(sql, paramOut);
			} else {
				listResult = dispose.query(sql, paramIn, paramOut);
			}
			return listResult;
		} else {
			return null;
		}
	}

	/**
	 * Returns the first row of the mapped list, or null when there are none; further rows are
	 * ignored.
	 */
	@Override
	public <T> T selectOne(String sql, Class<T> paramOut) {
		
		if (null == sql || "".equals(sql.trim())) {
			return null;
		}
		
		if (null == paramOut) {
			return null;
		}
		
		SqlAnalysis sqlAnalysis = new SqlAnalysis();
		boolean retVal = sqlAnalysis.analysis(sql);
		if (retVal) {
			T t = null;
			Dispose dispose = new SqlDispose(dataSource, jdbcParam);
			List<T> listResult = dispose.query(sql, paramOut);
			if (null != listResult && !listResult.isEmpty()) {
				t = listResult.get(0);
			}
			
			return t;
		} else {
			return null;
		}
	}

	/**
	 * Same binding as the bean selectList, keeping only the first row.
	 */
	@Override
	public <T> T selectOne(String sql, T paramIn, Class<T> paramOut) {
		
		if (null == sql || "".equals(sql.trim())) {
			return null;
		}
		
		if (null == paramOut) {
			return null;
		}
		
		SqlAnalysis sqlAnalysis = new SqlAnalysis();
		boolean retVal = sqlAnalysis.analysis(sql);
		if (retVal) {
			T t = null;
			List<T> listResult = null;
			sql = sqlAnalysis.getSql();
			Dispose dispose = new SqlDispose(dataSource, jdbcParam);
			if (null == paramIn) {
				listResult = dispose.query(sql, paramOut);
			} else {
				listResult = dispose.query(sql, sqlAnalysis.getListParamIn(), paramIn, paramOut);
			}
			if (null != listResult && !listResult.isEmpty()) {
				t = listResult.get(0);
			}
			
			return t;
		} else {
			return null;
		}
	}

	@Override
	public <T> T selectOne(String sql, Object[] paramIn, Class<T> paramOut) {
		
		if (null == sql || "".equals(sql.trim())) {
			return null;
		}
		
		if (null == paramOut) {
			return null;
		}
		
		SqlAnalysis sqlAnalysis = new SqlAnalysis();
		boolean retVal = sqlAnalysis.analysis(sql);
		if (retVal) {
			T t = null;
			List<T> listResult = null;
			sql = sqlAnalysis.getSql();
			Dispose dispose = new SqlDispose(dataSource, jdbcParam);
			if (null == paramIn) {
				listResult = dispose.query(sql, paramOut);
			} else {
				listResult = dispose.query(sql, paramIn, paramOut);
			}
			if (null != listResult && !listResult.isEmpty()) {
				t = listResult.get(0);
			}
			
			return t;
		} else {
			return null;
		}
	}

	/**
	 * Runs the text as written and returns the raw result, whose connection, statement and result
	 * set closeNative later closes.
	 */
	@Override
	public NativeResult selectListNative(String sql) {
		
		if (null == sql || "".equals(sql.trim())) {
			return null;
		}
		
		SqlAnalysis sqlAnalysis = new SqlAnalysis();
		boolean retVal = sqlAnalysis.analysis(sql);
		if (retVal) {
			Dispose dispose = new NativeSqlDispose(dataSource, jdbcParam);
			return dispose.query(sql);
		} else {
			return null;
		}
	}
	
	@Override
	public <T> NativeResult selectListNative(String sql, T paramIn) {
			
		if (null == sql || "".equals(sql.trim())) {
			return null;
		}
		SqlAnalysis sqlAnalysis = new SqlAnalysis();
		boolean retVal = sqlAnalysis.analysis(sql);
		if (retVal) {
			NativeResult nativeResult = null;
			Dispose dispose = new NativeSqlDispose(dataSource, jdbcParam);
			if (null == paramIn) {
				nativeResult = dispose.query(sql);
			} else {
				// The converted SQL and its placeholder names go together so NativeSqlDispose can
				// read each named field of paramIn.
				nativeResult = dispose.query(sqlAnalysis.getSql(), sqlAnalysis.getListParamIn(), paramIn);
			}
			return nativeResult;
		} else {
			return null;
		}
	}

	@Override
	public NativeResult selectListNative(String sql, Object[] paramIn) {
		
		if (null == sql || "".equals(sql.trim())) {
			return null;
		}
		SqlAnalysis sqlAnalysis = new SqlAnalysis();
		boolean retVal = sqlAnalysis.analysis(sql);
		if (retVal) {
			NativeResult nativeResult = null;
			sql = sqlAnalysis.getSql();
			Dispose dispose = new NativeSqlDispose(dataSource, jdbcParam);
			if (null == paramIn) {
				nativeResult = dispose.query(sql);
			} else {
				nativeResult = dispose.query(sqlAnalysis.getSql(), paramIn);
			}
			return nativeResult;
		} else {
			return null;
		}
	}
	
	/**
	 * Uses the PreparedStatement overload when the result holds one and the Statement overload
	 * otherwise. A null result does nothing.
	 */
	@Override
	public void closeNative(NativeResult nativeResult) {
		
		Dispose dispose = new NativeSqlDispose(dataSource, jdbcParam);
		if (null != nativeResult) {
			if (null != nativeResult.getPreparedStatement()) {
				dispose.closeAll(nativeResult.getConnection(), nativeResult.getPreparedStatement(), nativeResult.getResultSet());
			} else {
				dispose.closeAll(nativeResult.getConnection(), nativeResult.getStatement(), nativeResult.getResultSet());
			}
		}
	}

	/**
	 * Calls forceCloseAll on the pool, which ActionSqlSessionFactory also hands to every other
	 * session it opens.
	 */
	@Override
	public void exit() {
		dataSource.forceCloseAll();
	}
}
