/*
 * Pairs a source dataId with an int etlType code, both set through setters, and prints the two
 * through toString.
 */
package org.bi.bace;

public class ETLBean {

	private String dataId;//原始数据dataId
	private int etlType;//数据类型
	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public int getEtlType() {
		return etlType;
	}
	public void setEtlType(int etlType) {
		this.etlType = etlType;
	}
	@Override
	public String toString() {
		return "ETLBean [dataId=" + dataId + ", etlType=" + etlType + "]";
	}
	
}
