package com.obrerex.dbutils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A column and the value it gets in an insert or update. The value is written as an SQL literal
 * (strings quoted with embedded quotes doubled, dates as JDBC timestamp escapes, null as NULL)
 * unless formatting is switched off, in which case its text is used as it is.
 */
public class DBColumnValueDefinition {

	private String columnName;
	private Object value;
	private boolean formatValue = true;

	public DBColumnValueDefinition(String columnName, Object value) {
		this.columnName = columnName;
		this.value = value;
	}

	public String getColumnName() {
		return columnName;
	}

	public Object getValue() {
		return value;
	}

	public void setFormatValue(boolean formatValue) {
		this.formatValue = formatValue;
	}

	/**
	 * The value as it goes into the SQL text.
	 */
	public String getSQLValue() {
		if (value == null) {
			return "NULL";
		}
		if (!formatValue) {
			return value.toString();
		}
		if (value instanceof Number) {
			return value.toString();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? "1" : "0";
		}
		if (value instanceof Date) {
			String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(
					value instanceof Timestamp ? new Date(((Timestamp) value).getTime()) : (Date) value);
			return "{ts '" + text + "'}";
		}
		return "'" + value.toString().replace("'", "''") + "'";
	}
}
