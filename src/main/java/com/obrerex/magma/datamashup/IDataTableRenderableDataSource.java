/*
 * Table rendering settings kept as plain strings: the data table key, scope and query text.
 */
package com.obrerex.magma.datamashup;

public interface IDataTableRenderableDataSource {

	public String getDataTableKey();

	public void setDataTableKey(String dataTableKey);

	public String getDataTableScope();

	public void setDataTableScope(String dataTableScope);

	public String getDataTableQuery();

	public void setDataTableQuery(String query);
}
