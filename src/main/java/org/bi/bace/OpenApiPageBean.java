package org.bi.bace;

/**
 * 开放接口的分页信息
 *
 */
public class OpenApiPageBean {
	/** 
	* 总页数
	*/
	private int pageNum = 0;
	/** 
	* 每页条数
	*/
	private int pageSize = 0;
	/** 
	* 总条数
	*/
	private int totalCount = 0;
	
	/**
	 * 总页数:get方法
	 * @return pageNum
	 */
	public int getPageNum() {
		return pageNum;
	}
	
	/**
	 * 总页数:set方法
	 * @param pageNum
	 */
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	
	/**
	 * 每页条数:get方法
	 * @return pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}
	
	/**
	 * 每页条数:set方法
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	/**
	 * 总条数:get方法
	 * @return totalCount
	 */
	public int getTotalCount() {
		return totalCount;
	}
	
	/**
	 * 总条数:set方法
	 * @param totalCount
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
