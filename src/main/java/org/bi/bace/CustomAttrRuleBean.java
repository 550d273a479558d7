/*
 * Pairs a dataId and an attrId with an attrRule string in a mutable bean. All three fields start
 * null, the accessors store and return values unchanged, and toString prints all three.
 */
package org.bi.bace;

public class CustomAttrRuleBean {

	private String dataId;
	private String attrId;
	private String attrRule;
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
	public String getAttrRule() {
		return attrRule;
	}
	public void setAttrRule(String attrRule) {
		this.attrRule = attrRule;
	}

	@Override
	public String toString() {
		return "CustomAttrRuleBean [dataId=" + dataId + ", attrId=" + attrId + ", attrRule=" + attrRule + "]";
	}
	
	
      
}
