/*
 * Pairs an extra condition text with a type string. The type reads "3" until setWhereType replaces
 * it, even with null.
 */
package org.bi.bace;

/**
 * 附加条件信息bean类
 *
 */
public class WhereTextBean {
	private String whereText;
	//默认附加条件类型为3
	private String whereType = "3";
	
	public String getWhereText() {
		return whereText;
	}
	
	public void setWhereText(String whereText) {
		this.whereText = whereText;
	}
	
	public String getWhereType() {
		return whereType;
	}
	
	public void setWhereType(String whereType) {
		this.whereType = whereType;
	}
}
