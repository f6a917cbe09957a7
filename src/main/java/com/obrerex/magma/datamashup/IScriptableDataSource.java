/*
 * Data source carrying the data element script text used by scriptable drivers.
 */
package com.obrerex.magma.datamashup;

public interface IScriptableDataSource extends IDataSource {

	public String getDataElementScript();

	public void setDataElementScript(String dataElementScript);
}
