/*
 * Driver that holds an IScripter and returns a data element's script value for a record; its data
 * source type is narrowed to IScriptableDataSource.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.magma.designtime.artifact.IScripter;

public interface IScriptableDataDriver extends IDataDriver {

	public void setScripter(IScripter scripter);

	public IScripter getScripter();

	public IScriptableDataSource getDataSource();

	public Object getDataElementScriptValue(String dataElementName,
			Object record);
}
