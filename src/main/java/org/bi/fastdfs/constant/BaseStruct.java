/*
 * Base for fixed-length binary records. A subclass describes each field by name, offset and size
 * and implements setFields, and it reads values through these helpers, which add the record's
 * start offset to the field's own offset. Strings end at the first zero byte inside the field, and
 * integers are read from 8 big-endian bytes.
 */
package org.bi.fastdfs.constant;

import java.io.UnsupportedEncodingException;

import org.bi.fastdfs.proto.ProtoCommon;

/**
 * 定长二进制记录的基类，按字段描述(FieldInfo)从字节数组中取值
 */
public abstract class BaseStruct {

	/**
	 * 字段描述：名称、在记录中的起始位置、字节长度
	 */
	protected static class FieldInfo {
		protected String name;
		protected int offset;
		protected int size;

		public FieldInfo(String name, int offset, int size) {
			this.name = name;
			this.offset = offset;
			this.size = size;
		}
	}

	/**
	 * 从字节数组解析各字段
	 * 
	 * @param bs
	 *            字节数组
	 * @param offset
	 *            记录的起始位置
	 */
	public abstract void setFields(byte[] bs, int offset);

	/**
	 * 取字符串字段（去掉尾部的0填充）
	 */
	protected String stringValue(byte[] bs, int offset, FieldInfo fieldInfo) {
		int start = offset + fieldInfo.offset;
		int len = 0;
		// The scan stops at a zero byte or at the field size, so a field with no zero byte yields
		// all size bytes.
		while (len < fieldInfo.size && bs[start + len] != 0) {
			len++;
		}
		try {
			return new String(bs, start, len, ClientGlobal.getG_charset());
		} catch (UnsupportedEncodingException e) {
			// If the configured charset name is unknown, the platform default charset decodes the
			// same bytes.
			return new String(bs, start, len);
		}
	}

	/**
	 * 取8字节整数字段（网络字节序）
	 */
	protected long longValue(byte[] bs, int offset, FieldInfo fieldInfo) {
		return ProtoCommon.buff2long(bs, offset + fieldInfo.offset);
	}

	/**
	 * 取整数字段（存放于8字节中）
	 */
	protected int intValue(byte[] bs, int offset, FieldInfo fieldInfo) {
		// The cast keeps only the low 32 bits of the 8-byte value.
		return (int) ProtoCommon.buff2long(bs, offset + fieldInfo.offset);
	}
}
