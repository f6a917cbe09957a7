/*
 * Database input that also names latitude, longitude and order columns and maps column names to
 * database columns.
 */
package com.obrerex.magma.datamashup;

public interface IGeoDBDataInput extends IDBDataInput {
	public String getLatitudeColumn();

	public String getLongitudeColumn();

	public String getOrderColumn();

	public String geDatabaseColumn(String columnName);

}
