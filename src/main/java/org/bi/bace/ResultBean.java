package org.bi.bace;

/**
 * 查询结果的列
 *
 */
public class ResultBean {
	/** 
	* 列名
	*/
	private String columnName = null;
	/** 
	* 列值
	*/
	private String columnValue = null;
	
	/**
	 * 列名:get方法
	 * @return columnName
	 */
	public String getColumnName() {
		return columnName;
	}
	
	/**
	 * 列名:set方法
	 * @param columnName
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	/**
	 * 列值:get方法
	 * @return columnValue
	 */
	public String getColumnValue() {
		return columnValue;
	}
	
	/**
	 * 列值:set方法
	 * @param columnValue
	 */
	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}
}
