/*
 * Declares two private static helpers taking a SqlSession; both bodies are empty.
 */
package org.bi.mydbcp;

import org.bi.mydbcp.session.iface.SqlSession;

public class MyDBCPDemo {

	private static void selectListByBean(SqlSession sqlSession){
	}   
	
	private static void selectListByArray(SqlSession sqlSession){
	}
}
