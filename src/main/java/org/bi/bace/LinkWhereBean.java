package org.bi.bace;

/**
 * 数据关联的过滤条件
 *
 */
public class LinkWhereBean {
	/** 
	* 数据编号
	*/
	private String dataId = null;
	/** 
	* 属性编号
	*/
	private String attrId = null;
	/** 
	* 属性类型
	*/
	private String attrType = null;
	/** 
	* 过滤类型
	*/
	private String filterType = null;
	/** 
	* 是否排除
	*/
	private String isExclude = null;
	/** 
	* 过滤值
	*/
	private String whereValue = null;
	/** 
	* 过滤文本
	*/
	private String whereText = null;
	
	/**
	 * 数据编号:get方法
	 * @return dataId
	 */
	public String getDataId() {
		return dataId;
	}
	
	/**
	 * 数据编号:set方法
	 * @param dataId
	 */
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	
	/**
	 * 属性编号:get方法
	 * @return attrId
	 */
	public String getAttrId() {
		return attrId;
	}
	
	/**
	 * 属性编号:set方法
	 * @param attrId
	 */
	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}
	
	/**
	 * 属性类型:get方法
	 * @return attrType
	 */
	public String getAttrType() {
		return attrType;
	}
	
	/**
	 * 属性类型:set方法
	 * @param attrType
	 */
	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}
	
	/**
	 * 过滤类型:get方法
	 * @return filterType
	 */
	public String getFilterType() {
		return filterType;
	}
	
	/**
	 * 过滤类型:set方法
	 * @param filterType
	 */
	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}
	
	/**
	 * 是否排除:get方法
	 * @return isExclude
	 */
	public String getIsExclude() {
		return isExclude;
	}
	
	/**
	 * 是否排除:set方法
	 * @param isExclude
	 */
	public void setIsExclude(String isExclude) {
		this.isExclude = isExclude;
	}
	
	/**
	 * 过滤值:get方法
	 * @return whereValue
	 */
	public String getWhereValue() {
		return whereValue;
	}
	
	/**
	 * 过滤值:set方法
	 * @param whereValue
	 */
	public void setWhereValue(String whereValue) {
		this.whereValue = whereValue;
	}
	
	/**
	 * 过滤文本:get方法
	 * @return whereText
	 */
	public String getWhereText() {
		return whereText;
	}
	
	/**
	 * 过滤文本:set方法
	 * @param whereText
	 */
	public void setWhereText(String whereText) {
		this.whereText = whereText;
	}
}
