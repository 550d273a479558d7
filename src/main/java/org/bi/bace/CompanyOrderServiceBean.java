/*
 * Stores one company-service order record as a mutable bean: twenty-two fields with plain getters
 * and setters, and a toString that prints all of them in declaration order. Dates and times are
 * held as strings and never parsed. No numeric field is computed from another, so derived values
 * such as totals must be set by the caller.
 */
package org.bi.bace;

public class CompanyOrderServiceBean {

	
	private String companyName;
	private String orderTime;
	private String orderId;
	private String companyId;
	private String serviceId;
	/**
	 * orderNum, orderDiscount, vantAges, constIntegral, sumConstIntegral and orderCount are ints
	 * that start at 0. An unset value therefore cannot be told apart from an explicit 0.
	 */
	private int orderNum;
	private int orderDiscount;
	/**
	 * orderStartDate and orderEndDate are separate fields from orderDateStart and orderDateEnd
	 * further down. Setting one pair leaves the other unchanged, and toString prints all four.
	 */
	private String orderStartDate;
	private String orderEndDate;
	private String serviceState;
	private String adminId;
	private String adminTime;
	private int vantAges;
    private String orderType;
    private int constIntegral;
    /**
     * Not derived from constIntegral. It holds only what setSumConstIntegral was last given.
     */
    private int sumConstIntegral;
    private String acycId;
    private String serviceShowName;
    /**
     * Independent of orderNum, and neither setter updates the other.
     */
    private int orderCount;
    /**
     * Kept as a String, so any text a caller stores is returned unchanged, with no check against a
     * fixed set of values.
     */
    private String valid;
    /**
     * Start and end values are plain strings, so nothing here keeps a start before its end. That
     * order must be checked wherever the values are compared.
     */
    private String orderDateStart;
    private String orderDateEnd;
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public int getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	public int getOrderDiscount() {
		return orderDiscount;
	}
	public void setOrderDiscount(int orderDiscount) {
		this.orderDiscount = orderDiscount;
	}
	public String getOrderStartDate() {
		return orderStartDate;
	}
	public void setOrderStartDate(String orderStartDate) {
		this.orderStartDate = orderStartDate;
	}
	public String getOrderEndDate() {
		return orderEndDate;
	}
	public void setOrderEndDate(String orderEndDate) {
		this.orderEndDate = orderEndDate;
	}
	public String getServiceState() {
		return serviceState;
	}
	public void setServiceState(String serviceState) {
		this.serviceState = serviceState;
	}
	public String getAdminId() {
		return adminId;
	}
	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
	public String getAdminTime() {
		return adminTime;
	}
	public void setAdminTime(String adminTime) {
		this.adminTime = adminTime;
	}
	public int getVantAges() {
		return vantAges;
	}
	public void setVantAges(int vantAges) {
		this.vantAges = vantAges;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public int getConstIntegral() {
		return constIntegral;
	}
	public void setConstIntegral(int constIntegral) {
		this.constIntegral = constIntegral;
	}
	public int getSumConstIntegral() {
		return sumConstIntegral;
	}
	public void setSumConstIntegral(int sumConstIntegral) {
		this.sumConstIntegral = sumConstIntegral;
	}
	public String getAcycId() {
		return acycId;
	}
	public void setAcycId(String acycId) {
		this.acycId = acycId;
	}
	public String getServiceShowName() {
		return serviceShowName;
	}
	public void setServiceShowName(String serviceShowName) {
		this.serviceShowName = serviceShowName;
	}
	public int getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	public String getValid() {
		return valid;
	}
	public void setValid(String valid) {
		this.valid = valid;
	}
	public String getOrderDateStart() {
		return orderDateStart;
	}
	public void setOrderDateStart(String orderDateStart) {
		this.orderDateStart = orderDateStart;
	}
	public String getOrderDateEnd() {
		return orderDateEnd;
	}
	public void setOrderDateEnd(String orderDateEnd) {
		this.orderDateEnd = orderDateEnd;
	}
	@Override
	public String toString() {
		// Concatenation prints null for unset string fields and 0 for unset ints. A new field
		// stays out of this text until it is added here.
		return "CompanyOrderServiceBean [companyName=" + companyName + ", orderTime=" + orderTime + ", orderId="
				+ orderId + ", companyId=" + companyId + ", serviceId=" + serviceId + ", orderNum=" + orderNum
				+ ", orderDiscount=" + orderDiscount + ", orderStartDate=" + orderStartDate + ", orderEndDate="
				+ orderEndDate + ", serviceState=" + serviceState + ", adminId=" + adminId + ", adminTime=" + adminTime
				+ ", vantAges=" + vantAges + ", orderType=" + orderType + ", constIntegral=" + constIntegral
				+ ", sumConstIntegral=" + sumConstIntegral + ", acycId=" + acycId + ", serviceShowName="
				+ serviceShowName + ", orderCount=" + orderCount + ", valid=" + valid + ", orderDateStart="
				+ orderDateStart + ", orderDateEnd=" + orderDateEnd + "]";
	}
	
    
    
    
}
