/*
 * Value kinds that FieldUtil assigns to reflected field types so a matching JDBC setter can be
 * chosen.
 */
package org.bi.mydbcp.dispose.sql;

public enum FieldType {
	
	FIELD_INT,
	FIELD_SHORT,
	FIELD_LONG,
	FIELD_DOUBLE,
	FIELD_FLOAT,
	FIELD_BOOLEAN,
	FIELD_STRING,
	FIELD_DATE,
	FIELD_TIMESTAMP;
}
