/*
 * Links a serviceId to a dataPath string, together with adminId and adminTime, as four mutable
 * String fields. The getters and setters pass values through unchanged, nulls included, and
 * toString prints all four fields by concatenation.
 */
package org.bi.bace;

public class DataPathBean {

	private String serviceId;
	private String dataPath;
	private String adminId;
	private String adminTime;
	
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getDataPath() {
		return dataPath;
	}
	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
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
	@Override
	public String toString() {
		return "DataPathBean [serviceId=" + serviceId + ", dataPath=" + dataPath + ", adminId=" + adminId
				+ ", adminTime=" + adminTime + "]";
	}
}
