/*
 * Turns SQL written with #{name} placeholders into JDBC form and keeps the names, in order, in
 * listParamIn for later binding. ListParamOut is only stored and returned here.
 */
package org.bi.mydbcp.dispose.sql;

import java.util.LinkedList;

public class SqlAnalysis {
	
	private String sql = null;
	private LinkedList<String> listParamIn = new LinkedList<String>();
	private LinkedList<String> ListParamOut = new LinkedList<String>();
		
	/**
	 * 标点符号解析
	 * @param formatSql
	 * @return
	 */
	public boolean analysis(String formatSql) {
		
		String PREFIX = "#{";
		String SUFFIX = "}";
		boolean retVal = true;
		String key = null;
		
		try {
			String tmpSql = formatSql;
			int startIndex = formatSql.indexOf(PREFIX);
			int endIndex = 0;
			// Each pass takes the text between the next #{ and the first } of the remaining text,
			// then scans on from after that }. For "where id = #{id} and name = #{name}" the names
			// are [id, name] and the SQL becomes "where id = ? and name = ?".
			while (-1 < startIndex) {
				endIndex = tmpSql.indexOf(SUFFIX);
				if (-1 < endIndex) {
					key = tmpSql.substring(startIndex + 2, endIndex);
					listParamIn.add(key);
					tmpSql = tmpSql.substring(endIndex + 1);
					startIndex = tmpSql.indexOf(PREFIX);
				} else {
					break;
				}
			}
			// replace each #{name} placeholder with a JDBC "?"
			for (String paramIn : listParamIn) {
				formatSql = formatSql.replaceAll("\\#\\{" + paramIn + "\\}", "?");
			}
			this.sql = formatSql;
		} catch (Exception e) {
			// Any exception, such as a } appearing before the next #{ so substring fails, gives
			// false and leaves sql unset.
			retVal = false;
			e.printStackTrace();
		}
		
		return retVal;
	}

	
	public String getSql() {
		return sql;
	}


	public void setSql(String sql) {
		this.sql = sql;
	}


	public LinkedList<String> getListParamIn() {
		return listParamIn;
	}


	public void setListParamIn(LinkedList<String> listParamIn) {
		this.listParamIn = listParamIn;
	}


	public LinkedList<String> getListParamOut() {
		return ListParamOut;
	}


	public void setListParamOut(LinkedList<String> listParamOut) {
		ListParamOut = listParamOut;
	}
}
