/*
 * Describes one field filter used by a report. It names the attribute and field the filter applies
 * to, gives the filter kind and value as text, and records where the data lives through table,
 * alias and storage details. It holds values only and builds or runs no condition itself.
 */
package org.bi.bace;

/**
 * 报告文件所用的字段过滤的信息类
 *
 */
public class ReportFilterBean {
	private String dataId;
	private String attrId;
	private String fieldName;
	private String attrType;
	private String filterType;
	private String filterValue;
	private String columnType;
	private String attrName;
	/**
	 * Like every field here, it may be null; the getter returns whatever was last set, with no
	 * default.
	 */
	private String parentAttrId;
	private String tableAlias;
	
	/**
	 * The three storage fields are plain text. storageSql is kept exactly as given and is never
	 * parsed or checked here.
	 */
	private String tablesStorage;
	private String storageField;
	private String storageSql;
	
	private String dataTable;
	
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
	public String getDataTable() {
		return dataTable;
	}
	public void setDataTable(String dataTable) {
		this.dataTable = dataTable;
	}
	public String getTableAlias() {
		return tableAlias;
	}
	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}
	public String getParentAttrId() {
		return parentAttrId;
	}
	public void setParentAttrId(String parentAttrId) {
		this.parentAttrId = parentAttrId;
	}
	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public String getAttrId() {
		return attrId;
	}
	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getAttrType() {
		return attrType;
	}
	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}
	public String getFilterType() {
		return filterType;
	}
	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}
	/**
	 * Stored as a string whatever columnType says, so any conversion to a number or date is left
	 * to the reader.
	 */
	public String getFilterValue() {
		return filterValue;
	}
	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}
	public String getColumnType() {
		return columnType;
	}
	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}
	public String getAttrName() {
		return attrName;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	
	/**
	 * Prints only the first eight fields. parentAttrId, tableAlias, the three storage fields and
	 * dataTable are left out of the output.
	 */
	@Override
	public String toString() {
		return "ReportFilterBean [dataId=" + dataId + ", attrId=" + attrId + ", fieldName=" + fieldName + ", attrType="
				+ attrType + ", filterType=" + filterType + ", filterValue=" + filterValue + ", columnType="
				+ columnType + ", attrName=" + attrName + "]";
	}
	
	
}
