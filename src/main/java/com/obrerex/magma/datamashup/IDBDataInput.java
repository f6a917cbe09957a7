/*
 * Data input describing a database read by a query and a table name.
 */
package com.obrerex.magma.datamashup;

public interface IDBDataInput extends IDataInput {
	public String getQuery();

	public String getTableName();
}
