/*
 * Runs SELECT statements through connections taken from a PooledDataSource and returns the open
 * connection, statement and ResultSet wrapped in a NativeResult, so the caller reads the rows
 * itself. Each query overload takes connection settings from jdbcParam, turns auto-commit off only
 * when configured, applies the fetch size and any positive query timeout, then executes. On any
 * exception it prints the trace, closes whatever was opened through closeAll and returns null, so
 * callers must check for null. On success nothing is closed here; the caller must pass the three
 * objects back to closeNative when done.
 */
package org.bi.mydbcp.dispose;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedList;

import org.bi.mydbcp.config.JdbcParam;
import org.bi.mydbcp.core.pooled.PooledDataSource;
import org.bi.mydbcp.dispose.bean.NativeResult;
import org.bi.mydbcp.dispose.sql.FieldType;
import org.bi.mydbcp.dispose.sql.FieldUtil;
import org.bi.mydbcp.dispose.sql.SqlParam;

public class NativeSqlDispose extends DisposeWrapper {
	public NativeSqlDispose(PooledDataSource dataSource,JdbcParam jdbcParam){
		super(dataSource,jdbcParam);
	}
	/*
	 * @see org.bi.mydbcp.dispose.DisposeWrapper#query(java.lang.String)
	 */
	@Override
	public NativeResult query(String sql) {
		NativeResult nativeResult=null;
		Connection conn = null;
		Statement stmt = null;
		ResultSet res = null;
		String driver=jdbcParam.getDriver();
		String url=jdbcParam.getUrl();
		String userName=jdbcParam.getUserName();
		String passWord=jdbcParam.getPassWord();		
		int queryTimeout=jdbcParam.getQueryTimeout();
		try {
			conn = dataSource.getConnection(driver,url,userName,passWord);
			//事物操做
			if(!jdbcParam.isAutoCommit()){
				conn.setAutoCommit(false);
			}
			stmt = conn.createStatement();				
			stmt.setFetchSize(jdbcParam.getFetchSize());
			// 设置超时
			if (0 < queryTimeout) {
				stmt.setQueryTimeout(queryTimeout);
			}
			res = stmt.executeQuery(sql);	

			nativeResult=new NativeResult();
			nativeResult.setConnection(conn);
			nativeResult.setStatement(stmt);
			nativeResult.setResultSet(res);
			
		} catch (Exception e) {
			e.printStackTrace();
			closeAll(conn, stmt, res);
		}
		return nativeResult;
	}
	/*
	 * @see org.bi.mydbcp.dispose.DisposeWrapper#query(java.lang.String, java.util.LinkedList, java.lang.Object)
	 */
	@Override
	public <T> NativeResult query(String sql, LinkedList<String> listParamIn,T paramIn) {
		NativeResult nativeBean=null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet res = null;
		FieldType fieldType=null;
		
		String driver=jdbcParam.getDriver();
		String url=jdbcParam.getUrl();
		String userName=jdbcParam.getUserName();
		String passWord=jdbcParam.getPassWord();		
		int queryTimeout=jdbcParam.getQueryTimeout();
		try {
			// Reflection on paramIn and the type lookup for each name run before a connection is
			// taken, so a failure here never reaches getConnection.
			Field[] fields=FieldUtil.getFields(paramIn);
			FieldType[] arrayFieldType = FieldUtil.getFieldType(fields,listParamIn);

			conn = dataSource.getConnection(driver,url,userName,passWord);

			//事物操做
			if(!jdbcParam.isAutoCommit()){
				conn.setAutoCommit(false);
			}
			stmt = conn.prepareStatement(sql);
			stmt.setFetchSize(jdbcParam.getFetchSize());
			// 设置超时
			if (0 < queryTimeout) {
				stmt.setQueryTimeout(queryTimeout);
			}
			// 填充in的参数
			int i=0;
			for(String param:listParamIn){
				fieldType = arrayFieldType[i];
				SqlParam.setParamIn(stmt, fieldType, paramIn, fields, param, i+1);
				i++;
			}	
			res = stmt.executeQuery();
			
			nativeBean=new NativeResult();
			nativeBean.setConnection(conn);
			nativeBean.setPreparedStatement(stmt);
			nativeBean.setResultSet(res);
		} catch (Exception e) {
			e.printStackTrace();
			closeAll(conn, stmt, res);
		}
		return nativeBean;
	}
	/*
	 * @see org.bi.mydbcp.dispose.DisposeWrapper#query(java.lang.String, java.lang.Object[])
	 */
	@Override
	public NativeResult query(String sql, Object[] paramIn) {
		NativeResult nativeResult=null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet res = null;
		
		String driver=jdbcParam.getDriver();
		String url=jdbcParam.getUrl();
		String userName=jdbcParam.getUserName();
		String passWord=jdbcParam.getPassWord();		
		int queryTimeout=jdbcParam.getQueryTimeout();
		try {
			conn = dataSource.getConnection(driver,url,userName,passWord);

			//事物操做
			if(!jdbcParam.isAutoCommit()){
				conn.setAutoCommit(false);
			}
			stmt = conn.prepareStatement(sql);
			stmt.setFetchSize(jdbcParam.getFetchSize());
			// 设置超时
			if (0 < queryTimeout) {
				stmt.setQueryTimeout(queryTimeout);
			}
			// 填充in的参数
			int index=1;
			// Array elements bind in order from position 1; a null array throws here, which the
			// catch turns into a null result after closing the connection.
			for (Object ob : paramIn) {
				SqlParam.setParamIn(stmt, ob, index);
				index++;
			}	
			res = stmt.executeQuery();
			
			nativeResult=new NativeResult();
			nativeResult.setConnection(conn);
			nativeResult.setPreparedStatement(stmt);
			nativeResult.setResultSet(res);
		} catch (Exception e) {
			e.printStackTrace();
			closeAll(conn, stmt, res);
		}
		return nativeResult;
	}

	/**
	 * 释放connnection
	 */	
	public void closeNative(Connection conn,Statement stmt,ResultSet res){
		// Both overloads only delegate to closeAll; the PreparedStatement one is picked when the
		// argument's static type is PreparedStatement.
		closeAll(conn, stmt, res);
	}
	/**
	 * 释放connnection
	 */	
	public void closeNative(Connection conn,PreparedStatement stmt,ResultSet res){
		closeAll(conn, stmt, res);
	}
}
