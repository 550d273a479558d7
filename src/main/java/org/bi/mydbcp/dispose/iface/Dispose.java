/*
 * Declares the query operations the session layer calls: overloads that map rows to instances of a
 * result class, overloads that return a NativeResult, and closeAll to release a connection,
 * statement and result set together.
 */
package org.bi.mydbcp.dispose.iface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

import org.bi.mydbcp.dispose.bean.NativeResult;

public interface Dispose {
	
	/**
	 * listParam gives the field names of paramIn to bind, in placeholder order.
	 */
	public <T> List<T> query(String sql, LinkedList<String> listParam, T paramIn, Class<T> paramOut);
	
	public <T> List<T> query(String sql, Object[] paramIn, Class<T> paramOut);
	
	public <T> List<T> query(String sql, Class<T> paramOut);
	
	public <T> NativeResult query(String sql, LinkedList<String> listParam, T paramIn);
	
	public NativeResult query(String sql, Object[] paramIn);
	
	public NativeResult query(String sql);
	
	public void closeAll(Connection con, Statement stmt, ResultSet rs);
	
	public void closeAll(Connection con, PreparedStatement pstmt, ResultSet rs);
}
