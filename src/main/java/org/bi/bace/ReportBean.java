/*
 * Carries one report's settings between layers as a mutable record with no logic beyond storing
 * values. Scalar identifiers and text sit beside three space counters, a durability int, an
 * existence flag and four linked objects: custom attribute rules, a destination DBInfoBean,
 * filters and attribute configs. Each setter stores the reference it is given, so lists and the
 * nested bean are shared with the caller, not copied. Nothing here checks that fields agree with
 * each other.
 */
package org.bi.bace;

import java.util.List;

public class ReportBean {
	private String reportId;
	private String reportName;
	private String reportConfig;
	private String createId;
	private String appType;
	private String del_flag;
	private String companyId;
	private String companyName;
	private String dataId;
	private String dbId;
	private String containerId;
	private String reportCacheId;
	private String chartType;
	
	/**
	 * The three space counts are set independently, and no code here derives freeSpace from
	 * allSpace and usedSpace. A caller that changes one must update the others itself.
	 */
	private int allSpace;
	private int usedSpace;
	private int freeSpace;
	/**
	 * Reads 0 when a caller never sets it. Any other value is kept as given, with no range check.
	 */
	private int isDurable = 0;
	
	/**
	 * Starts false and only setDataIdExist changes it. Nothing here ties it to whether dataId is
	 * set.
	 */
	private boolean dataIdExist = false;
	
	public boolean isDataIdExist() {
		return dataIdExist;
	}
	public void setDataIdExist(boolean dataIdExist) {
		this.dataIdExist = dataIdExist;
	}
	//导入状态
	private String importState = null;
	
	/**
	 * Stays null until setListCustomAttrRule is called, so readers must handle null rather than an
	 * empty list. The same holds for listReportFilter and listAttr, which have no initializer.
	 */
	private List<CustomAttrRuleBean> listCustomAttrRule = null;
	
	private DBInfoBean dBInfoBeanDes;
	
	private List<ReportFilterBean> listReportFilter;
	
	private List<AttrConfigBean> listAttr;
	
	private String reportTableName;
	private String dataState;
	
	public List<CustomAttrRuleBean> getListCustomAttrRule() {
		return listCustomAttrRule;
	}
	public void setListCustomAttrRule(List<CustomAttrRuleBean> listCustomAttrRule) {
		this.listCustomAttrRule = listCustomAttrRule;
	}
	public DBInfoBean getdBInfoBeanDes() {
		return dBInfoBeanDes;
	}
	/**
	 * Keeps the given object itself, so later changes made to it through other references show up
	 * here too.
	 */
	public void setdBInfoBeanDes(DBInfoBean dBInfoBeanDes) {
		this.dBInfoBeanDes = dBInfoBeanDes;
	}
	public List<ReportFilterBean> getListReportFilter() {
		return listReportFilter;
	}
	public void setListReportFilter(List<ReportFilterBean> listReportFilter) {
		this.listReportFilter = listReportFilter;
	}
	public String getDataState() {
		return dataState;
	}
	public void setDataState(String dataState) {
		this.dataState = dataState;
	}
	public String getReportTableName() {
		return reportTableName;
	}
	public void setReportTableName(String reportTableName) {
		this.reportTableName = reportTableName;
	}
	public List<AttrConfigBean> getListAttr() {
		return listAttr;
	}
	public void setListAttr(List<AttrConfigBean> listAttr) {
		this.listAttr = listAttr;
	}
	public String getReportId() {
		return reportId;
	}
	public void setReportId(String reportId) {
		this.reportId = reportId;
	}
	public String getReportName() {
		return reportName;
	}
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	public String getReportConfig() {
		return reportConfig;
	}
	public void setReportConfig(String reportConfig) {
		this.reportConfig = reportConfig;
	}
	public String getCreateId() {
		return createId;
	}
	public void setCreateId(String createId) {
		this.createId = createId;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getDel_flag() {
		return del_flag;
	}
	public void setDel_flag(String del_flag) {
		this.del_flag = del_flag;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public String getDbId() {
		return dbId;
	}
	public void setDbId(String dbId) {
		this.dbId = dbId;
	}
	
	public int getAllSpace() {
		return allSpace;
	}
	public void setAllSpace(int allSpace) {
		this.allSpace = allSpace;
	}
	public int getUsedSpace() {
		return usedSpace;
	}
	public void setUsedSpace(int usedSpace) {
		this.usedSpace = usedSpace;
	}
	public int getFreeSpace() {
		return freeSpace;
	}
	public void setFreeSpace(int freeSpace) {
		this.freeSpace = freeSpace;
	}
	public int getIsDurable() {
		return isDurable;
	}
	public void setIsDurable(int isDurable) {
		this.isDurable = isDurable;
	}
	public String getImportState() {
		return importState;
	}
	public void setImportState(String importState) {
		this.importState = importState;
	}

	
	

	public String getContainerId() {
		return containerId;
	}
	public void setContainerId(String containerId) {
		this.containerId = containerId;
	}
	
	public String getReportCacheId() {
		return reportCacheId;
	}
	public void setReportCacheId(String reportCacheId) {
		this.reportCacheId = reportCacheId;
	}
	
	public String getChartType() {
		return chartType;
	}
	public void setChartType(String chartType) {
		this.chartType = chartType;
	}
	
	
	/**
	 * Builds a one-line dump for logs from most fields. containerId, reportCacheId, chartType,
	 * listCustomAttrRule, reportTableName and dataState are not included. The lists and the nested
	 * bean print through their own toString, and unset ones print as "null".
	 */
	@Override
	public String toString() {
		return "ReportBean [reportId=" + reportId + ", reportName=" + reportName + ", reportConfig=" + reportConfig
				+ ", createId=" + createId + ", appType=" + appType + ", del_flag=" + del_flag + ", companyId="
				+ companyId + ", companyName=" + companyName + ", dataId=" + dataId + ", dbId=" + dbId + ", allSpace="
				+ allSpace + ", usedSpace=" + usedSpace + ", freeSpace=" + freeSpace + ", isDurable=" + isDurable
				+ ", dataIdExist=" + dataIdExist + ", importState=" + importState
				+ ", dBInfoBeanDes=" + dBInfoBeanDes + ", listReportFilter=" + listReportFilter + ", listAttr="
				+ listAttr + "]";
	}
	
	
}
