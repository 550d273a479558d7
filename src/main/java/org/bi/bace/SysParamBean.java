package org.bi.bace;

/**
 * 系统参数实体数据类
 * <p>
 * 封装系统参数实体所属数据信息
 *
 */
public class SysParamBean {
	/** 
	* 编码
	*/
	private String paramCode = null;
	/** 
	* 值
	*/
	private String paramValue = null;
	/** 
	* 是否可用
	*/
	private String isUse = null;
	/** 
	* 类别
	*/
	private String paramUseType = null;
	/** 
	* 描述/说明
	*/
	private String paramDesc = null;
	
	/**
	 * 编码:get方法
	 * @return paramCode
	 */
	public String getParamCode() {
		return paramCode;
	}
	
	/**
	 * 编码:set方法
	 * @param paramCode
	 */
	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}
	
	/**
	 * 值:get方法
	 * @return paramValue
	 */
	public String getParamValue() {
		return paramValue;
	}
	
	/**
	 * 值:set方法
	 * @param paramValue
	 */
	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
	
	/**
	 * 是否可用:get方法
	 * @return isUse
	 */
	public String getIsUse() {
		return isUse;
	}
	
	/**
	 * 是否可用:set方法
	 * @param isUse
	 */
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	

	/**
	 * 描述/说明:get方法
	 * @return paramDesc
	 */
	public String getParamDesc() {
		return paramDesc;
	}
	
	/**
	 * 描述/说明:set方法
	 * @param paramDesc
	 */
	public void setParamDesc(String paramDesc) {
		this.paramDesc = paramDesc;
	}
	
	/**
	 * 类别:get方法
	 * @return paramUseType
	 */
	public String getParamUseType() {
		return paramUseType;
	}
	
	 /**
	 * 类别:set方法
	 * @param paramUseType
	 */
	public void setParamUseType(String paramUseType) {
		this.paramUseType = paramUseType;
	}

	/**
	 * @return 返回属性信息字符串
	 */
	@Override
	public String toString() {
		return "SysParamBean [paramCode=" + paramCode + ", paramValue="
				+ paramValue + ", isUse="
				+ isUse + ", paramUseType=" + paramUseType + ", paramDesc="
				+ paramDesc + "]";
	}
}
