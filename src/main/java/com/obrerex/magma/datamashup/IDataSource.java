/*
 * Serializable data source with a name, a data table key and scope, and an output data helper that
 * can be set by name or by instance.
 */
package com.obrerex.magma.datamashup;

import java.io.Serializable;

public interface IDataSource extends Serializable, IDataTableDataSource {

	public String getDataSourceName();

	public void setDataSourceName(String dataSourceName);

	public void setOutputDataHelper(String outputDataHelperName);

	public void setOutputDataHelper(IOutputDataHelper outputDataHelper);

	public IOutputDataHelper getOutputDataHelper();
}
