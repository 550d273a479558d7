package org.bi.fastdfs.common;

/**
 * 名称-值对，用于文件元数据
 */
public class NameValuePair {
	protected String name;
	protected String value;

	/**
	 * 构造函数
	 * 
	 * @param name
	 *            名称
	 * @param value
	 *            值
	 */
	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
