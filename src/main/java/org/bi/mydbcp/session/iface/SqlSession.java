/*
 * Declares what a SQL session offers: typed single-row and list selects taking no parameters, a
 * parameter object or a positional array. It also declares raw NativeResult selects, a closeNative
 * that accepts a NativeResult, a useDB that takes JdbcParam settings, and exit.
 */
package org.bi.mydbcp.session.iface;

import java.util.List;

import org.bi.mydbcp.config.JdbcParam;
import org.bi.mydbcp.dispose.bean.NativeResult;

public interface SqlSession {
	<T> List<T> selectList(String statement,Class<T> bean);
	<T> List<T> selectList(String statement,T obj,Class<T> bean);
	<T> List<T> selectList(String statement,Object[] objs,Class<T> bean);
	<T> T selectOne(String statement,Class<T> bean);
	<T> T selectOne(String statement,T obj,Class<T> bean);
	<T> T selectOne(String statement,Object[] objs,Class<T> bean);
	NativeResult selectListNative(String statement);
	<T> NativeResult selectListNative(String statement,T obj);
	NativeResult selectListNative(String statement,Object[] objs);
	void closeNative(NativeResult nativeResult);
	void useDB(JdbcParam jdbcParam);
	void exit();
}
