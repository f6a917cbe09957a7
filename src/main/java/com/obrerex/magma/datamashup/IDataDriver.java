/*
 * Contract that data drivers implement: initialize against an IDataSource, then read records
 * through getData or getDataEnumerator. Drivers also describe their columns with metadata, look up
 * a data element's value in a record, and map data elements to attribute names. They may
 * optionally write or process rows, and declare NotSupportedException for write, process and
 * getKeyFields. isInitialized and close bracket a driver's use.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.data.DataField;
import com.obrerex.data.IDataEnumerator;
import com.obrerex.exception.NotSupportedException;
import com.obrerex.util.SearchCriteria;

import java.util.List;
import java.util.Map;

public interface IDataDriver {

	/**
	 * Render type codes passed to setDataRenderType and returned by getDataRenderType.
	 */
	public static final int RENDER_TYPE_COLLECTION = 1;

	public static final int RENDER_TYPE_ENUMERATION = 2;

	/**
	 * Kind of change that process applies to the given columns and values.
	 */
	public static enum EDATA_OPERATION {
		CREATE, UPDATE, DELETE
	};

	public List getData();

	public void setData(Object data);

	public void initialize(IDataSource dataSource);

	public IDataSource getDataSource();

	public void setDataInput(IDataInput dataInput);

	public String[] getMetaData();

	public DataField[] getDataMetaData();

	public void setDataMetaData(DataField[] dataMetaData);

	public void setSearchCriteria(SearchCriteria searchCriteria);

	public void setSupportsSearch(boolean isSupport);

	public boolean supportsSearch();

	public Object getDataElementValue(String dataElementName, Object obj);

	public void write(String[] columns, Object[] values)
			throws NotSupportedException;

	public boolean process(String[] columns, Object[] values,
			EDATA_OPERATION operation) throws NotSupportedException;

	public String[] getKeyFields() throws NotSupportedException;

	public int getDataRenderType();

	public void setDataRenderType(int dataRenderType);

	public IDataEnumerator getDataEnumerator();

	public Map getDataElementAttributeMapping();

	public void addDataElementAttributeMapping(String dataElementName,
			String attributeName);

	public void removeDataElementAttributeMapping(String dataElementName);

	public String getDataElementByAttribute(String attributeName);

	public boolean isInitialized();

	public void close();

}
