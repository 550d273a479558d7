/*
 * Binds one JDBC parameter, either from a named bean field converted by its FieldType or from a
 * plain object chosen by its runtime class. Binding failures are printed and the parameter is left
 * unset.
 */
package org.bi.mydbcp.dispose.sql;

import java.lang.reflect.Field;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

public class SqlParam {
	
	/**
	 * Reads the field as text through FieldUtil.getFieldValue and parses it back to the target
	 * type. A missing or null field therefore makes the numeric, date and timestamp parses throw.
	 * index is the 1-based JDBC position.
	 */
	public static <T> void setParamIn(PreparedStatement stmt, FieldType fieldType, 
			T paramIn, Field[] fields, String param, int index) {
		
		try {
			switch (fieldType) {
			case FIELD_INT:
				stmt.setInt(index, Integer.valueOf(FieldUtil.getFieldValue(paramIn, fields, param)));
				break;
			case FIELD_SHORT:
				stmt.setShort(index, Short.valueOf(FieldUtil.getFieldValue(paramIn, fields, param)));
				break;
			case FIELD_LONG:
				stmt.setLong(index, Long.valueOf(FieldUtil.getFieldValue(paramIn, fields, param)));
				break;
			case FIELD_DOUBLE:
				stmt.setDouble(index, Double.valueOf(FieldUtil.getFieldValue(paramIn, fields, param)));
				break;
			case FIELD_FLOAT:
				stmt.setFloat(index, Float.valueOf(FieldUtil.getFieldValue(paramIn, fields, param)));
				break;
			case FIELD_DATE:
				// Date.valueOf needs yyyy-[m]m-[d]d text, which is how a java.sql.Date field
				// prints.
				stmt.setDate(index, Date.valueOf(FieldUtil.getFieldValue(paramIn, fields, param)));
				break;
			case FIELD_BOOLEAN:
				stmt.setBoolean(index, Boolean.valueOf(FieldUtil.getFieldValue(paramIn, fields, param)));
				break;
			case FIELD_TIMESTAMP:
				stmt.setTimestamp(index, Timestamp.valueOf(FieldUtil.getFieldValue(paramIn, fields, param)));
				break;
			default:
				stmt.setString(index, FieldUtil.getFieldValue(paramIn, fields, param));
				break;
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Boolean, Timestamp and null values all go through setObject.
	 */
	public static void setParamIn(PreparedStatement stmt, Object paramIn, int index) {
		
		try {
			if (paramIn instanceof Integer) {
				stmt.setInt(index, (int)paramIn);
			} else if (paramIn instanceof Short) {
				stmt.setShort(index, (short)paramIn);
			} else if (paramIn instanceof Long) {
				stmt.setLong(index, (long)paramIn);
			} else if (paramIn instanceof Double) {
				stmt.setDouble(index, (double)paramIn);
			} else if (paramIn instanceof Float) {
				stmt.setFloat(index, (float)paramIn);
			} else if (paramIn instanceof Date) {
				stmt.setDate(index, (Date)paramIn);
			} else if (paramIn instanceof String) {
				stmt.setString(index, (String)paramIn);
			} else {
				stmt.setObject(index, paramIn);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
