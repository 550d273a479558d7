package org.bi.bace;

import java.util.List;

/**
 * 分页结果集缓存
 *
 */
public class PagerCacheBean {
	/** 
	* 总条数
	*/
	private int cntNum = 0;
	/** 
	* 缓存数据的起始位置
	*/
	private int startIndex = 0;
	/** 
	* 缓存数据的结束位置
	*/
	private int endIndex = 0;
	/** 
	* 缓存的数据行
	*/
	private List<List<MapBean>> dataList = null;
	
	/**
	 * 总条数:get方法
	 * @return cntNum
	 */
	public int getCntNum() {
		return cntNum;
	}
	
	/**
	 * 总条数:set方法
	 * @param cntNum
	 */
	public void setCntNum(int cntNum) {
		this.cntNum = cntNum;
	}
	
	/**
	 * 缓存数据的起始位置:get方法
	 * @return startIndex
	 */
	public int getStartIndex() {
		return startIndex;
	}
	
	/**
	 * 缓存数据的起始位置:set方法
	 * @param startIndex
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	
	/**
	 * 缓存数据的结束位置:get方法
	 * @return endIndex
	 */
	public int getEndIndex() {
		return endIndex;
	}
	
	/**
	 * 缓存数据的结束位置:set方法
	 * @param endIndex
	 */
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	
	/**
	 * 缓存的数据行:get方法
	 * @return dataList
	 */
	public List<List<MapBean>> getDataList() {
		return dataList;
	}
	
	/**
	 * 缓存的数据行:set方法
	 * @param dataList
	 */
	public void setDataList(List<List<MapBean>> dataList) {
		this.dataList = dataList;
	}
	
	/**
	 * @return 返回属性信息字符串
	 */
	@Override
	public String toString() {
		return "PagerCacheBean [cntNum=" + cntNum + ", startIndex=" + startIndex + ", endIndex="
				+ endIndex + ", dataList=" + dataList + "]";
	}
}
