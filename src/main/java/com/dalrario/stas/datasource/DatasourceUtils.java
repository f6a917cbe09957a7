/*
 * Reads datasource settings from a JDOM configuration element and turns them into data-layer
 * objects. getDataDriver gets the source, input and driver names through ConfigurationHelper. It
 * builds the source and input with DataSourceFactory from name/value pairs gathered by
 * getParameters, then asks DataDriverFactory for a driver bound to that source.
 * getDatasourceTypeId maps a driver name to a numeric type id from the cached DatabaseTypesMaster
 * list.
 */
package com.dalrario.stas.datasource;

import com.obrerex.magma.datamashup.DataDriverFactory;
import com.obrerex.magma.datamashup.DataSourceFactory;
import com.obrerex.magma.datamashup.IDataDriver;
import com.obrerex.magma.datamashup.IDataInput;
import com.obrerex.magma.datamashup.IDataSource;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.magma.server.util.IConfigurationConstants;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.DatabaseTypesMaster;
import com.dalrario.db.model.util.DataModelsCache;

import java.util.List;

import org.jdom.Element;

public final class DatasourceUtils {

	public static String getDataDriverName(Element elemDatasource) {		
		return ConfigurationHelper.getFirstConfigurationValue(elemDatasource
				, IConfigurationConstants.SECTION_DRIVER);
	}
	
	public static String getDataSourceName(Element elemDatasource) {		
		return ConfigurationHelper.getFirstConfigurationValue(elemDatasource
				, IConfigurationConstants.SECTION_DATASOURCE);
	}	
			
	public static IDataDriver getDataDriver(Element elemDatasource) {
		IDataDriver driver = null;
		IDataSource source = null;
		IDataInput input = null;
		
		String driverName = null;
		
		
		String dataSourceName 					= getDataSourceName(elemDatasource);
		driverName 								= getDataDriverName(elemDatasource);
		String dataInputName 					= ConfigurationHelper.getFirstConfigurationValue(elemDatasource, IConfigurationConstants.SECTION_DATA_INPUT);
				
		// The source is built first because DataDriverFactory.getDriver takes it as an argument,
		// while the input is attached to the driver only afterwards.
		source = DataSourceFactory.getDataSource(dataSourceName, getParameters(elemDatasource
				, IConfigurationConstants.SECTION_DATA_SOURCE_PARAMS));
		
		input = DataSourceFactory.getDataInput(dataInputName, getParameters(elemDatasource
				, IConfigurationConstants.SECTION_DATA_INPUT_PARAMS));
		
		driver = DataDriverFactory.getDriver(driverName, source);
		// The render type is kept as text in the configuration and converted with
		// StringUtils.getInt before it is set on the driver.
		String dataRenderTypeStr 	=	ConfigurationHelper.getFirstConfigurationValue(elemDatasource, IConfigurationConstants.SECTION_DATARENDERTYPE);
		int dataRenderType = StringUtils.getInt(dataRenderTypeStr);
		driver.setDataRenderType(dataRenderType);
		driver.setDataInput(input);
		return driver;
	}

	public static IDataSource getDataSource(Element elemDatasource) {
		IDataSource source 	= null;
		String driverName 	= null;
		
		// Builds only the data source, with no driver or input, from the same name and parameter
		// section that getDataDriver uses.
		String[][] params = getParameters(elemDatasource, IConfigurationConstants.SECTION_DATA_SOURCE_PARAMS);	
		driverName = ConfigurationHelper.getFirstConfigurationValue(elemDatasource, IConfigurationConstants.SECTION_DATASOURCE);
		source = DataSourceFactory.getDataSource(driverName, params);
		return source;
	}
	
	/**
	 * Returns one row per matching configuration node, each row being {name, value}, so two
	 * parameter nodes give a 2x2 array. When the path matches no nodes the result is null, not an
	 * empty array, and callers pass that null on to the factories.
	 */
	public static String[][] getParameters(Element elemDatasource, String[] path) {		
		String name = null;
		String value = null;
		String[][] sourceParams = null;
		List nodes = ConfigurationHelper.getConfigurationNodes(elemDatasource, path);
		int size = nodes == null ? 0 : nodes.size();
		
		if (size > 0) {
			sourceParams = new String[size][2];
			
			for(int i = 0; i < size; i++) {
				name = ConfigurationHelper.getFirstConfigurationValue((Element)nodes.get(i) 
						,IConfigurationConstants.SECTION_NAME);
				
				value = ConfigurationHelper.getFirstConfigurationValue((Element)nodes.get(i) 
						,IConfigurationConstants.SECTION_VALUE);
				
				sourceParams[i][0] = name;
				sourceParams[i][1] = value;
			}
		}
		
		return sourceParams;
	}
	
	/**
	 * Returns the id of the first cached DatabaseTypesMaster whose driver name equals driverName
	 * exactly, so with an entry named Oracle and id 3, passing Oracle gives 3. Returns 0 when
	 * StringUtils.isNull reports the name null, the cache holds no list, or nothing matches.
	 */
	public static int getDatasourceTypeId(String driverName) {
		int id = 0;
		DatabaseTypesMaster dbTypesModel = null;		 
		if (!StringUtils.isNull(driverName)) {
			List list = DataModelsCache.getInstance().retrieve(DatabaseTypesMaster.class.getName());
			int size = list == null ? 0 : list.size();
			
			for (int i = 0; i < size; i++) {
				dbTypesModel = (DatabaseTypesMaster)list.get(i);
				
				if (dbTypesModel.getDriverName().equals(driverName)) {
					id = dbTypesModel.getId().intValue();						
					break;
				}
			}			
		}
		
		return id;
	}
}
