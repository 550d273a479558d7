/*
 * Describes one attribute's configuration as a mutable bean with plain accessors, two nested lists
 * and a shallow clone. clone copies each field's value, so references are shared: a clone's
 * listReportIndicator and insertList are the same list objects as the original's, and adding to
 * one shows in both. toString prints only some of the fields, including insertList, whose elements
 * print through their own toString.
 */
package org.bi.bace;

import java.util.List;

import org.bi.util.Constant;

public class AttrConfigBean implements Cloneable{
	
	private List<ReportFilterBean> listReportIndicator;
	/**
	 * Typed by Constant.REPORT_ATTR_TYPE. Null until set, and clone copies it by reference.
	 */
	private Constant.REPORT_ATTR_TYPE reportAttrType;
	/**
	 * Holds further AttrConfigBean instances. It is null until setInsertList is called, and the
	 * getter returns the stored list itself rather than a copy.
	 */
	private List<AttrConfigBean> insertList;
	
	private String dataId;
	private String tableAlias;
	private String importType;
	private String attrId;
	private String attrName;
	private String groupId;
	private String attrType;
	private String fieldName;
	private String columnType;
	private String oldColumnType;
	private String changeFlag;
	private String formatFlag;
	private String filterType;
	private String dimId;
	private String isUsed;
	/**
	 * A boxed Integer rather than an int, so it starts null and getOrderId can return null.
	 * Unboxing it for arithmetic, or comparing it with an int, throws NullPointerException while
	 * it is unset.
	 */
	private Integer orderId;
	private String adminId;
	private String adminTime;
	private String isCustom;
	/**
	 * Starts true, while the other fields start null. The accessors are named isFunction and
	 * setFunction, so JavaBeans tooling sees a boolean property called function.
	 */
	private boolean isFunction = true;
	private String  levelId;
	private String  tablesStorage;
	private String  storageField;
	private String  storageSql;
	private String  dataTable;
	
	public String getDataTable() {
		return dataTable;
	}
	public void setDataTable(String dataTable) {
		this.dataTable = dataTable;
	}
	public String getTablesStorage() {
		return tablesStorage;
	}
	public void setTablesStorage(String tablesStorage) {
		this.tablesStorage = tablesStorage;
	}
	public String getStorageField() {
		return storageField;
	}
	public void setStorageField(String storageField) {
		this.storageField = storageField;
	}
	public String getStorageSql() {
		return storageSql;
	}
	public void setStorageSql(String storageSql) {
		this.storageSql = storageSql;
	}
	public String getLevelId() {
		return levelId;
	}
	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
	public String getTableAlias() {
		return tableAlias;
	}
	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}
	public boolean isFunction() {
		return isFunction;
	}
	public void setFunction(boolean isFunction) {
		this.isFunction = isFunction;
	}
	public List<ReportFilterBean> getListReportIndicator() {
		return listReportIndicator;
	}
	public void setListReportIndicator(List<ReportFilterBean> listReportIndicator) {
		this.listReportIndicator = listReportIndicator;
	}
	public Constant.REPORT_ATTR_TYPE getReportAttrType() {
		return reportAttrType;
	}
	public void setReportAttrType(Constant.REPORT_ATTR_TYPE reportAttrType) {
		this.reportAttrType = reportAttrType;
	}
	public List<AttrConfigBean> getInsertList() {
		return insertList;
	}
	public void setInsertList(List<AttrConfigBean> insertList) {
		this.insertList = insertList;
	}
	public String getFormatFlag() {
		return formatFlag;
	}
	public void setFormatFlag(String formatFlag) {
		this.formatFlag = formatFlag;
	}
	public String getChangeFlag() {
		return changeFlag;
	}
	public void setChangeFlag(String changeFlag) {
		this.changeFlag = changeFlag;
	}
	public String getOldColumnType() {
		return oldColumnType;
	}
	public void setOldColumnType(String oldColumnType) {
		this.oldColumnType = oldColumnType;
	}
	public String getIsCustom() {
		return isCustom;
	}
	public void setIsCustom(String isCustom) {
		this.isCustom = isCustom;
	}
	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public String getImportType() {
		return importType;
	}
	public void setImportType(String importType) {
		this.importType = importType;
	}
	public String getAttrId() {
		return attrId;
	}
	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}
	public String getAttrName() {
		return attrName;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getAttrType() {
		return attrType;
	}
	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}
	public String getColumnType() {
		return columnType;
	}
	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}
	public String getFilterType() {
		return filterType;
	}
	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}
	public String getDimId() {
		return dimId;
	}
	public void setDimId(String dimId) {
		this.dimId = dimId;
	}
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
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
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getIsUsed() {
		return isUsed;
	}
	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}
	@Override
	public String toString() {
		// Leaves out listReportIndicator, tableAlias, isFunction, levelId, tablesStorage,
		// storageField, storageSql and dataTable, so two beans that differ only in those fields
		// print the same text.
		return "AttrConfigBean [dataId=" + dataId + ", importType=" + importType + ", attrId=" + attrId + ", attrName="
				+ attrName + ", groupId=" + groupId + ", attrType=" + attrType + ", fieldName=" + fieldName
				+ ", columnType=" + columnType + ", oldColumnType=" + oldColumnType + ", changeFlag=" + changeFlag
				+ ", formatFlag=" + formatFlag + ", filterType=" + filterType + ", dimId=" + dimId + ", isUsed="
				+ isUsed + ", orderId=" + orderId + ", adminId=" + adminId + ", adminTime=" + adminTime + ", isCustom="
				+ isCustom + ", insertList=" + insertList + ", reportAttrType=" + reportAttrType + "]";
	}
	@Override
	public AttrConfigBean clone() {
		AttrConfigBean t = null;
	    try {
	        // Object.clone succeeds here because the class implements Cloneable. It returns a
	        // field-by-field copy whose runtime class is AttrConfigBean, which is why the cast
	        // matches.
	        t = (AttrConfigBean) super.clone();
	    } catch (Exception e) {}
	    // If super.clone threw, the empty catch would leave t null and null would be returned, so
	    // callers get no exception in either case.
	    return t;
	}
}
