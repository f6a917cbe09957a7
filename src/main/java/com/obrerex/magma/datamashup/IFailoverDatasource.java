/*
 * Names a primary and a secondary data source, both kept as plain strings.
 */
package com.obrerex.magma.datamashup;

public interface IFailoverDatasource {
	public String getPrimaryDatasource();

	public void setPrimaryDatasource(String primaryDatasource);

	public String getSecondaryDatasource();

	public void setSecondaryDatasource(String secondaryDatasource);

}
