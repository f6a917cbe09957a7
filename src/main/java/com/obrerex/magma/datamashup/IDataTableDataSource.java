/*
 * Getter and setter pairs for a data table key and a data table scope, both strings.
 */
package com.obrerex.magma.datamashup;

public interface IDataTableDataSource {

	public void setDataTableKey(String dataTableKey);

	public String getDataTableKey();

	public void setDataTableScope(String dataTableScope);

	public String getDataTableScope();
}
