/*
 * Describes one link between two data sets. Each side has a data id, attribute id, attribute type
 * and field name, joined by a linkType string, with an int delete flag. Each bean can hold a list
 * of child LinkRelationBean objects, so relations form a tree of any depth. Apart from that list,
 * every field is a plain value set through its setter.
 */
package org.bi.bace;

import java.util.ArrayList;
import java.util.List;

public class LinkRelationBean {
	private String dataId;          
	private String leftDataId;   
	private String leftAttrId;         
	private String leftAttrType;
	private String leftFieldName;
	private String linkType;           
	private String rightDataId;   
	private String rightAttrId;
	private String rightAttrType;
	private String rightFieldName;
	/**
	 * An int here, starting at 0, unlike the String delFlag in DownLoadLogBean.
	 */
	private int delFlag = 0 ;
	/**
	 * Starts as an empty ArrayList, so getSubListRelation returns null only after
	 * setSubListRelation(null) is called.
	 */
	private List<LinkRelationBean> subListRelation = new ArrayList<LinkRelationBean>();
	
	
	
	public int getDelFlag() {
		return delFlag;
	}
	public void setDelFlag(int delFlag) {
		this.delFlag = delFlag;
	}
	public String getLeftAttrType() {
		return leftAttrType;
	}
	public void setLeftAttrType(String leftAttrType) {
		this.leftAttrType = leftAttrType;
	}
	public String getRightAttrType() {
		return rightAttrType;
	}
	public void setRightAttrType(String rightAttrType) {
		this.rightAttrType = rightAttrType;
	}
	
	public String getLeftFieldName() {
		return leftFieldName;
	}
	public void setLeftFieldName(String leftFieldName) {
		this.leftFieldName = leftFieldName;
	}
	public String getRightFieldName() {
		return rightFieldName;
	}
	public void setRightFieldName(String rightFieldName) {
		this.rightFieldName = rightFieldName;
	}
	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}          
	public String getLeftDataId() {
		return leftDataId;
	}
	public void setLeftDataId(String leftDataId) {
		this.leftDataId = leftDataId;
	}         
	public String getLeftAttrId() {
		return leftAttrId;
	}
	public void setLeftAttrId(String leftAttrId) {
		this.leftAttrId = leftAttrId;
	}        
	public String getLinkType() {
		return linkType;
	}
	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}         
	public String getRightDataId() {
		return rightDataId;
	}
	public void setRightDataId(String rightDataId) {
		this.rightDataId = rightDataId;
	}        
	public String getRightAttrId() {
		return rightAttrId;
	}
	public void setRightAttrId(String rightAttrId) {
		this.rightAttrId = rightAttrId;
	}
	/**
	 * Returns the bean's own list, so adding to or removing from the returned list changes this
	 * bean directly.
	 */
	public List<LinkRelationBean> getSubListRelation() {
		return subListRelation;
	}
	public void setSubListRelation(List<LinkRelationBean> subListRelation) {
		this.subListRelation = subListRelation;
	}
	/**
	 * Prints eleven fields but leaves out subListRelation, so a nested tree shows only the top
	 * relation's own values.
	 */
	@Override
	public String toString() {
		return "LinkRelationBean [dataId=" + dataId + ", leftDataId=" + leftDataId + ", leftAttrId=" + leftAttrId
				+ ", leftAttrType=" + leftAttrType + ", leftFieldName=" + leftFieldName + ", linkType=" + linkType
				+ ", rightDataId=" + rightDataId + ", rightAttrId=" + rightAttrId + ", rightAttrType=" + rightAttrType
				+ ", rightFieldName=" + rightFieldName + ", delFlag=" + delFlag + "]";
	}
	
}
