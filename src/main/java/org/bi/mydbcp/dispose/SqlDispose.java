/*
 * Runs SELECT statements on pooled connections and maps every row into an instance of a
 * caller-given class, returning the whole list. The three query overloads differ only in how
 * parameters are bound: by field names of a bean, by an Object array, or not at all. Each reads
 * connection settings from jdbcParam, disables auto-commit only when configured, sets the fetch
 * size and any positive timeout, then hands the ResultSet to handleResult. Connection, statement
 * and result set are closed in finally, so nothing stays open after return; any exception yields
 * null after its trace is printed.
 */
package org.bi.mydbcp.dispose;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.bi.mydbcp.config.JdbcParam;
import org.bi.mydbcp.core.pooled.PooledDataSource;
import org.bi.mydbcp.dispose.sql.FieldType;
import org.bi.mydbcp.dispose.sql.FieldUtil;
import org.bi.mydbcp.dispose.sql.SqlParam;

public class SqlDispose extends DisposeWrapper {
	public SqlDispose(PooledDataSource dataSource,JdbcParam jdbcParam){
		super(dataSource,jdbcParam);
	}
	/*
	 * @see org.bi.mydbcp.dispose.DisposeWrapper#query(java.lang.String, java.util.LinkedList, java.lang.Object, java.lang.Class)
	 */
	@Override
	public <T> List<T> query(String sql, LinkedList<String> listParamIn,T paramIn, Class<T> paramOut) {
		PreparedStatement stmt = null;
		ResultSet res = null;
		Connection conn = null;
		List<T> listResult=null;
		
		FieldType fieldType=null;
		String driver=jdbcParam.getDriver();
		String url=jdbcParam.getUrl();
		String userName=jdbcParam.getUserName();
		String passWord=jdbcParam.getPassWord();
		int queryTimeout=jdbcParam.getQueryTimeout();
		try {
			// Field lookup happens before a connection is taken; the names in listParamIn select
			// which fields of paramIn are bound.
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
			// Binding follows listParamIn order: the k-th name goes to JDBC position k+1 with
			// arrayFieldType[k], so the list order must match the placeholders in sql.
			for(String param:listParamIn){
				fieldType = arrayFieldType[i];
				SqlParam.setParamIn(stmt, fieldType, paramIn, fields, param, i+1);
				i++;
			}	
			res = stmt.executeQuery();

			// Rows are fully copied into beans before finally runs closeAll, since the ResultSet
			// cannot be read after it is closed.
			listResult=handleResult(paramOut, res);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeAll(conn, stmt, res);
		}
		return listResult;
	}
	/*
	 * @see org.bi.mydbcp.dispose.DisposeWrapper#query(java.lang.String, java.lang.Object[], java.lang.Class)
	 */
	@Override
	public <T> List<T> query(String sql, Object[] paramIn, Class<T> paramOut) {
		PreparedStatement stmt = null;
		ResultSet res = null;
		Connection conn = null;
		List<T> listResult=null;
		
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
			int index=1;
			// Elements bind in array order from position 1; a paramIn of length 0 runs the
			// statement with no bindings.
			for (Object ob : paramIn) {
				SqlParam.setParamIn(stmt, ob, index);
				index++;
			}
			res = stmt.executeQuery();
			listResult=handleResult(paramOut, res);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			closeAll(conn, stmt, res);
		}
		return listResult;
	}
	/*
	 * @see org.bi.mydbcp.dispose.DisposeWrapper#query(java.lang.String, java.lang.Class)
	 */
	@Override
	public <T> List<T> query(String sql, Class<T> paramOut) {
        Statement stmt = null;
        ResultSet res = null;
        Connection conn = null;
		List<T> listResult=null;
		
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
			listResult=handleResult(paramOut, res);
        } catch (Exception e) {
        	e.printStackTrace();
        }finally{
			closeAll(conn, stmt, res);
		}
		return listResult;
	}
	/**
	 * 
	 * @method handleResult 处理结果到指定的Bean
	 * @para res 结果集
	 * @return
	 */
	private <T> List<T> handleResult(Class<T> paramOut, ResultSet res) {
		String[] value = null;
		String columnName = null;
		T resultBean=null;
		List<T> listResult=null;
		//字段列表
		LinkedList<String> listParamOut=new LinkedList<String>();
		try {
			ResultSetMetaData md = res.getMetaData();
			int column = md.getColumnCount();
			
			// Created before the loop, so a result with no rows gives an empty list, not null.
			listResult=new ArrayList<T>();
			while (res.next()) {
				value = new String[column];
				// The name list is reused, so it is cleared for each row to keep it the same
				// length as value.
				listParamOut.clear();
				for (int i = 0; i < column; i++) {
					value[i] = res.getString(i + 1);
					columnName=md.getColumnName(i + 1);
					listParamOut.add(columnName);
				}
				resultBean=FieldUtil.setFieldValue(paramOut, listParamOut, value);
				listResult.add(resultBean);
				value=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards the rows already mapped and returns null instead of a partial
			// list.
			listResult=null;
		}
		return listResult;
	}
}
