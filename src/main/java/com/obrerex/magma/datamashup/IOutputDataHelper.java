/*
 * Turns a value for the named data field into the value used for output.
 */
package com.obrerex.magma.datamashup;

public interface IOutputDataHelper {

	public Object getDataFieldOutputValue(String dataField, Object outputValue);
}
