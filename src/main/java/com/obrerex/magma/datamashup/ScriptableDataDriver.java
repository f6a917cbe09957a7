/*
 * Gets its records by running a named server-side script through the inherited scripter and
 * expects a java.util.List back. Search support is taken from the data source at construction.
 * Before the base class reads an attribute, records of type IMashupDataRecord are replaced by
 * their attribute values.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.StringUtils;

import java.util.List;

public class ScriptableDataDriver extends BaseGeoDataDriver
{
	// ------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------
	
	public ScriptableDataDriver(ScriptableDataSource dataSource) {
		super(dataSource);
		// Read from the source once, at construction.
		setSupportsSearch(dataSource.getSupportsSearch());
	}
	
	// ------------------------------------------------------------------------
	// IMPLEMENTED METHODS FROM BASE CLASS
	// ------------------------------------------------------------------------
	
	public List getData() 
	{
		ScriptableDataSource dataSource = (ScriptableDataSource) getDataSource();

		// if we have a scripter, call a method on it.
		if (scripter != null && dataSource != null)
		{
			String scriptMethod = dataSource.getDataRenderScript();

			Object returnValue = null;
			// With no script name, returnValue stays null, so the check below throws rather than
			// returning null.
			if (!StringUtils.isNull(scriptMethod))
			{
				returnValue = scripter.executeScript(scriptMethod);
			}
		
			if (returnValue != null && returnValue instanceof List) {
				return (List) returnValue;
			}
		
			// Reached when the script returns null or a non-List, and when no script name is set.
			throw new EHRuntimeException(" Method = [" + scriptMethod + "] must return object of type java.util.List"); 
		}
		// Null only when there is no scripter or no data source.
		return null; 
	}
	
	public Object getDataElementValue(String attribute, Object record)
	{
		if (record instanceof IMashupDataRecord) {
			// The base lookup then reads from the record's attribute values instead of the
			// wrapper.
			record = ((IMashupDataRecord) record).getAttributeValues();
		}
		return super.getDataElementValue(attribute, record); 
	}
}
