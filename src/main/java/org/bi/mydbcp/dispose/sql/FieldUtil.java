/*
 * Reflection helpers that link bean fields to SQL parameters and result columns. Field types are
 * classified from the text of Class.toString(). Primitives match by exact name, and java.sql.Date
 * and java.sql.Timestamp match by substring. Everything else, wrapper classes included, counts as
 * a string. The getFieldType overloads and the three-argument getFieldValue feed SqlParam when
 * binding input, while setFieldValue builds a result object from one row's column names and string
 * values.
 */
package org.bi.mydbcp.dispose.sql;

import java.lang.reflect.Field;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.LinkedList;

import org.bi.util.DateUtil;

public class FieldUtil {
	
	private static final String FIELD_TYPE_DATE = "java.sql.Date";
	
	private static final String FIELD_TYPE_TIMESTAMP = "java.sql.Timestamp";
	
	private static final String FIELD_TYPE_DOUBLE = "double";
	
	private static final String FIELD_TYPE_FLOAT = "float";
	
	private static final String FIELD_TYPE_INT = "int";
	
	private static final String FIELD_TYPE_SHORT = "short";
	
	private static final String FIELD_TYPE_LONG = "long";
	
	private static final String FIELD_TYPE_BOOLEAN = "boolean";
	
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * Returns only the fields declared on the object's runtime class, not inherited ones.
	 */
	public static <T> Field[] getFields(T objClass) {
		
		return objClass.getClass().getDeclaredFields();
	}
	
	/**
	 * Writes the kind for one type string into arrayFieldType at index. The date and timestamp
	 * checks use indexOf because class types print with a leading "class ".
	 */
	private static void judgeFieldType(FieldType[] arrayFieldType, String fieldType, int index) {
		
		if (FIELD_TYPE_DOUBLE.equals(fieldType)) {
			arrayFieldType[index] = FieldType.FIELD_DOUBLE;
		} else if (FIELD_TYPE_FLOAT.equals(fieldType)) {
			arrayFieldType[index] = FieldType.FIELD_FLOAT;
		} else if (FIELD_TYPE_INT.equals(fieldType)) {
			arrayFieldType[index] = FieldType.FIELD_INT;
		} else if (FIELD_TYPE_SHORT.equals(fieldType)) {
			arrayFieldType[index] = FieldType.FIELD_SHORT;
		} else if (FIELD_TYPE_LONG.equals(fieldType)) {
			arrayFieldType[index] = FieldType.FIELD_LONG;
		} else if (FIELD_TYPE_BOOLEAN.equals(fieldType)) {
			arrayFieldType[index] = FieldType.FIELD_BOOLEAN;
		} else if (-1 < fieldType.indexOf(FIELD_TYPE_DATE)) {
			arrayFieldType[index] = FieldType.FIELD_DATE;
		} else if (-1 < fieldType.indexOf(FIELD_TYPE_TIMESTAMP)) {
			arrayFieldType[index] = FieldType.FIELD_TIMESTAMP;
		} else {
			arrayFieldType[index] = FieldType.FIELD_STRING;
		}
	}
	
	/**
	 * The result has one entry per field declared on objClass's runtime class, in
	 * getDeclaredFields order. The fields argument is replaced by that array before use.
	 */
	public static <T> FieldType[] getFieldType(T objClass, Field[] fields) {
		
		fields = objClass.getClass().getDeclaredFields();
		if (null == fields) {
			return null;
		}
		
		FieldType[] arrayFieldType = new FieldType[fields.length];
		String fieldType = null;
		for (int i = 0; i < fields.length; i++) {
			fieldType = fields[i].getType().toString();
			judgeFieldType(arrayFieldType, fieldType, i);
		}
		
		return arrayFieldType;
	}
	
	/**
	 * The result is indexed by placeholder position, not field position: each field whose name
	 * equals a parameter fills every slot holding that name. For params [id, name, id] and fields
	 * int id, String name, the result is [FIELD_INT, FIELD_STRING, FIELD_INT]. A parameter with no
	 * matching field stays null.
	 */
	public static FieldType[] getFieldType(Field[] fields, LinkedList<String> listParam) {
		
		if (null == fields || null == listParam) {
			return null;
		}
		
		FieldType[] arrayFieldType = new FieldType[listParam.size()];
		String fieldType = null;
		Field field = null;
		int index = 0;
		for (int i = 0; i < fields.length; i++) {
			field = fields[i];
			fieldType = field.getType().toString();
			index = 0;
			for (String param : listParam) {
				if (param.equals(field.getName())) {
					judgeFieldType(arrayFieldType, fieldType, index);
				}	
				index++;
			}
		}
				
		return arrayFieldType;
	}
	
	/**
	 * Instantiates objClass through its no-argument constructor. For each declared field it uses
	 * the first listParamOut name equal to it, ignoring case, and value must be index-aligned with
	 * listParamOut. A null value leaves the field at its default. Any parse or reflection failure
	 * becomes an IllegalArgumentException naming the field being set.
	 */
	public static <T> T setFieldValue(Class<T> objClass, LinkedList<String> listParamOut, String[] value) {
		
		Field[] fields = objClass.getDeclaredFields();
		if (null == fields) {
			return null;
		}
		
		int j = 0;
		String fieldType = null;
		Field field = null;
		T t = null;
		try {
			t = objClass.newInstance();
			SimpleDateFormat format = null;
			ParsePosition pos = null;
			String tempValue = null;
			String pattern = null;
			for (int i = 0; i < fields.length; i++) {
				field = fields[i];
				field.setAccessible(true);
				j = 0;
				for (String param : listParamOut) {
					if (!param.equalsIgnoreCase(field.getName())) {
						j++;
						continue;
					}	
					if (null == value[j]) {
						break;
					}
					fieldType = field.getType().toString();
					if (FIELD_TYPE_DOUBLE.equals(fieldType)) {
						field.setDouble(t, Double.parseDouble(value[j]));
					} else if (FIELD_TYPE_FLOAT.equals(fieldType)) {
						field.setFloat(t, Float.parseFloat(value[j]));
					} else if (FIELD_TYPE_INT.equals(fieldType)) {
						field.setInt(t, Integer.parseInt(value[j]));
					} else if (FIELD_TYPE_SHORT.equals(fieldType)) {
						field.setShort(t, Short.parseShort(value[j]));
					} else if (FIELD_TYPE_LONG.equals(fieldType)) {
						field.setLong(t, Long.parseLong(value[j]));
					} else if (FIELD_TYPE_BOOLEAN.equals(fieldType)) {
						// Accepts "t" as well as any casing of "true"; any other text gives false.
						field.setBoolean(t, "t".equals(value[j]) || Boolean.parseBoolean(value[j]));
					} else if (-1 < fieldType.indexOf(FIELD_TYPE_DATE)) {
						// Pads a date-only value to the full TIME_FORMAT pattern before parsing.
						// The padded text is written back into the caller's value array.
						if (value[j].length() <= 10) {
							value[j] = value[j] + " 00:00:00";
						}
						format = new SimpleDateFormat(TIME_FORMAT);
						pos = new ParsePosition(0);
						field.set(t, new Date(format.parse(value[j], pos).getTime()));
					} else if (-1 < fieldType.indexOf(FIELD_TYPE_TIMESTAMP)) {
						field.set(t, Timestamp.valueOf(value[j]));
					} else {//String
						// Removes every ".0" and keeps that version only when DateUtil reports it
						// in TIME_FORMAT, so a timestamp string with a zero fraction is stored
						// without it.
						tempValue = value[j].replace(".0", "");
						pattern = DateUtil.judgeTimeFormat(tempValue);
						if (TIME_FORMAT.equals(pattern)) {
							field.set(t, tempValue);
						} else {
							field.set(t, value[j]);
						}
					}
					
					break;
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("字段赋值出错：" + field, e);
		}
		
		return t;
	}
	
	/**
	 * Returns the same object it receives; reflective errors are printed, not thrown.
	 */
	public static <T> T getFieldValue(T objClass, LinkedList<String> listParamIn) {
		
		Field[] fields = objClass.getClass().getDeclaredFields();
		if (null == fields) {
			return null;
		}
		
		try {
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				for (String param : listParamIn) {
					if (param.equals(fields[i].getName())) {
						fields[i].get(objClass);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return objClass;
	}
	
	/**
	 * Returns String.valueOf of the first field named exactly param, so a null field value yields
	 * the text "null". No match, or a null argument, yields null.
	 */
	public static <T> String getFieldValue(T objClass, Field[] fields, String param) {
		
		if (null == objClass || null == fields || null == param) {
			return null;
		}
		
		String value = null;
		try {
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				if (param.equals(fields[i].getName())) {
					value = String.valueOf(fields[i].get(objClass));
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
}
