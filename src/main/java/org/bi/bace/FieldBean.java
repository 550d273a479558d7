package org.bi.bace;

/**
 * 表字段信息
 *
 */
public class FieldBean {
	/** 
	* 字段名
	*/
	private String column_name = null;
	/** 
	* 字段类型
	*/
	private String column_type = null;
	/** 
	* 字段长度
	*/
	private String column_length = null;
	/** 
	* 字段精度
	*/
	private String column_scale = null;
	/** 
	* 字段完整类型
	*/
	private String column_type_full = null;
	/** 
	* 字段备注
	*/
	private String comments = null;
	/** 
	* 是否为分布键
	*/
	private boolean hashColumn = false;
	
	/**
	 * 字段名:get方法
	 * @return column_name
	 */
	public String getColumn_name() {
		return column_name;
	}
	
	/**
	 * 字段名:set方法
	 * @param column_name
	 */
	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}
	
	/**
	 * 字段类型:get方法
	 * @return column_type
	 */
	public String getColumn_type() {
		return column_type;
	}
	
	/**
	 * 字段类型:set方法
	 * @param column_type
	 */
	public void setColumn_type(String column_type) {
		this.column_type = column_type;
	}
	
	/**
	 * 字段长度:get方法
	 * @return column_length
	 */
	public String getColumn_length() {
		return column_length;
	}
	
	/**
	 * 字段长度:set方法
	 * @param column_length
	 */
	public void setColumn_length(String column_length) {
		this.column_length = column_length;
	}
	
	/**
	 * 字段精度:get方法
	 * @return column_scale
	 */
	public String getColumn_scale() {
		return column_scale;
	}
	
	/**
	 * 字段精度:set方法
	 * @param column_scale
	 */
	public void setColumn_scale(String column_scale) {
		this.column_scale = column_scale;
	}
	
	/**
	 * 字段完整类型:get方法
	 * @return column_type_full
	 */
	public String getColumn_type_full() {
		return column_type_full;
	}
	
	/**
	 * 字段完整类型:set方法
	 * @param column_type_full
	 */
	public void setColumn_type_full(String column_type_full) {
		this.column_type_full = column_type_full;
	}
	
	/**
	 * 字段备注:get方法
	 * @return comments
	 */
	public String getComments() {
		return comments;
	}
	
	/**
	 * 字段备注:set方法
	 * @param comments
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	/**
	 * 是否为分布键:get方法
	 * @return hashColumn
	 */
	public boolean isHashColumn() {
		return hashColumn;
	}
	
	/**
	 * 是否为分布键:set方法
	 * @param hashColumn
	 */
	public void setHashColumn(boolean hashColumn) {
		this.hashColumn = hashColumn;
	}
}
