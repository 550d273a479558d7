package org.bi.bace;

/**
 * 列名与值
 *
 */
public class MapBean {
	/** 
	* 列名
	*/
	private String mapKey = null;
	/** 
	* 值
	*/
	private String mapValue = null;
	
	/**
	 * 列名:get方法
	 * @return mapKey
	 */
	public String getMapKey() {
		return mapKey;
	}
	
	/**
	 * 列名:set方法
	 * @param mapKey
	 */
	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}
	
	/**
	 * 值:get方法
	 * @return mapValue
	 */
	public String getMapValue() {
		return mapValue;
	}
	
	/**
	 * 值:set方法
	 * @param mapValue
	 */
	public void setMapValue(String mapValue) {
		this.mapValue = mapValue;
	}
	
	/**
	 * @return 返回属性信息字符串
	 */
	@Override
	public String toString() {
		return "MapBean [mapKey=" + mapKey + ", mapValue=" + mapValue + "]";
	}
}
