/*
 * Keeps an in-memory registry of configured datasources in three maps inside CacheController, each
 * keyed by datasource name: the Datasource record, its parsed configuration element, and the field
 * names its driver reports. initialize loads every stored record, while refresh, reset and remove
 * keep single entries in step. The private initialize writes all three maps together. The
 * name-based getters read the configuration map and hand the element to DatasourceUtils to build
 * drivers, sources or names on demand.
 */
package com.dalrario.stas.datasource;

import com.obrerex.data.DataField;
import com.obrerex.magma.datamashup.DBDataSource;
import com.obrerex.magma.datamashup.IDataDriver;
import com.obrerex.magma.datamashup.IDataSource;
import com.obrerex.magma.datamashup.IGeoDataDriver;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.XMLUtils;
import com.dalrario.cache.CacheController;
import com.dalrario.cache.ICacheConstants;
import com.dalrario.db.config.model.Datasource;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class GenericDatasourceManager implements Serializable, ICacheConstants {

	private static final long serialVersionUID = 4171364466989684324L;
	
	/**
	 * Shared instance, created lazily by getInstance through the synchronized initializeInstance.
	 */
	private static GenericDatasourceManager instance = null;
	
	/**
	 * Stores empty maps under the three cache paths, which the accessors below read back by the
	 * same path strings, so the paths must stay identical in both places.
	 */
	public GenericDatasourceManager() {		
		CacheController.getInstance().storeObject("/pojo/datasourceMap", new HashMap<String, Datasource>());
		CacheController.getInstance().storeObject("/pojo/datasourceConfigMap", new HashMap<String, Element>());
		CacheController.getInstance().storeObject("/pojo/datasourceFieldsMap", new HashMap<String, String[]>());
	}
	
	private static synchronized void initializeInstance() {
		if (instance == null) {
			instance = new GenericDatasourceManager();
		}
	}
	
	public static GenericDatasourceManager getInstance() {
		// The unlocked check skips synchronization once the instance exists, and
		// initializeInstance checks again under the lock before building one.
		if (instance == null) {
			initializeInstance();
		}
		
		return instance;
	}
	
	/**
	 * Registers every Datasource record returned by retrieve on an unfiltered Datasource. A
	 * failure in one record is logged and the loop moves on, so one bad configuration does not
	 * stop the rest from loading.
	 */
	public void initialize() {
		List list = null;
		Datasource datasource = null;
		
		datasource = new Datasource();
		list = datasource.retrieve();
		
		for (int i = 0; i < list.size(); i++) {
			try {
				datasource = (Datasource)list.get(i);
				initialize(datasource);
			} catch (Throwable t) {
				Logger.error("Error [" + t.getLocalizedMessage() + "] occurred while initializing the datasource = [" + datasource.getDatasourceName() + "]"
						, GenericDatasourceManager.class, t);
			}
		}
	}
	
	public Map<String, Datasource> getDatasourceCache() {
		Map<String, Datasource> map = (Map<String, Datasource>)CacheController.getInstance().findObject("/pojo/datasourceMap");
		return map;
	}
	
	private Map<String, Element> getDatasourceConfigCache() {
		Map<String, Element> map = (Map<String, Element>)CacheController.getInstance().findObject("/pojo/datasourceConfigMap");
		return map;
	}
	
	private Map<String, String[]> getDatasourceFieldsCache() {
		Map<String, String[]> map = (Map<String, String[]>)CacheController.getInstance().findObject("/pojo/datasourceFieldsMap");
		return map;
	}
	
	/**
	 * The configuration element must be in the config map before setDataSourceFields runs, because
	 * that method reads it back through getDatasourceConfiguration to build the driver.
	 */
	private void initialize(Datasource datasource) {
		if (datasource != null) {
			getDatasourceCache().put(datasource.getDatasourceName(), datasource);
			getDatasourceConfigCache().put(datasource.getDatasourceName(), XMLUtils.getRootNode(datasource.getConfiguration(), true));
			setDataSourceFields(datasource.getDatasourceName());
		}
	}
	
	public void refresh(String datasourceName) {
		if (!StringUtils.isNull(datasourceName)) {
			Datasource datasource = new Datasource();
			List list = null;
			
			datasource.setDatasourceName(datasourceName);
			// The name is set on the record as a filter before retrieve, and only the first
			// returned record is used; if none comes back, the cached entries stay as they were.
			list = datasource.retrieve();
			
			if (list != null && list.size() > 0) {
				initialize((Datasource)list.get(0));
			}
		}
	}
	
	/**
	 * Re-registers a record the caller already holds, replacing the cached entries under its name
	 * without reading from storage.
	 */
	public void reset(Datasource datasource) {
		if (datasource != null) {
			initialize(datasource);
		}
	}
	
	public void remove(String datasourceName) {
		if (!StringUtils.isNull(datasourceName)) {
			getDatasourceCache().remove(datasourceName);
			getDatasourceConfigCache().remove(datasourceName);
			getDatasourceFieldsCache().remove(datasourceName);
		}
	}
	
	public void setDataSourceFields(String datasourceName) {
		if (!StringUtils.isNull(datasourceName)) {			
			Element datasourceConfig = getDatasourceConfiguration(datasourceName);
			
			if (datasourceConfig != null) {
				// The driver is cast to IGeoDataDriver because getDataMetaData is called on it,
				// and it is initialized with its own data source before the metadata is requested.
				IGeoDataDriver driver =	(IGeoDataDriver)DatasourceUtils.getDataDriver(datasourceConfig);
						
				if (driver != null) {				
					driver.initialize(driver.getDataSource());
					String[] fields = null;
					DataField[] dataFields = driver.getDataMetaData(true);
					
					fields = DataField.getNames(dataFields);
					// An empty array is stored instead of null, so a loaded datasource with no
					// fields differs from one missing from the map, for which getDatasourceFields
					// returns null.
					if (fields == null) {
						fields = new String[0];
					}
					
					getDatasourceFieldsCache().put(datasourceName, fields);
				}
			}
		}
	}
	
	public String getDataDriverName(String datasourceName) {
		if(!StringUtils.isNull(datasourceName)) {
			Element elemDatasource = getDatasourceConfiguration(datasourceName);
			if (elemDatasource != null) {
				return DatasourceUtils.getDataDriverName(elemDatasource);
			}
		}
		return null;
	}
	
	public String getDataSourceName(String datasourceName) {
		if(!StringUtils.isNull(datasourceName)) {
			Element elemDatasource = getDatasourceConfiguration(datasourceName);
			if (elemDatasource != null) {
				return DatasourceUtils.getDataSourceName(elemDatasource);			
			}
		}
		return null;
	}
	
	public IDataDriver getDataDriver(String datasourceName) {
		if(!StringUtils.isNull(datasourceName)) {
			Element elemDatasource = getDatasourceConfiguration(datasourceName);
			if (elemDatasource != null) {
				return DatasourceUtils.getDataDriver(elemDatasource);
			}
		}		
		return null;
	}
	
	public IDataSource getDriverDataSource(String datasourceName) {
		if (!StringUtils.isNull(datasourceName)) {
			Element elemDatasource = getDatasourceConfiguration(datasourceName);
			if (elemDatasource != null) {				
				return DatasourceUtils.getDataSource(elemDatasource);
			}
		}
		
		return null;
	}
	
	public String getDatasourceName(long id) {
		String name = null;
		Datasource datasource = null;
		
		// Scans the cached records in map iteration order and returns the name of the first one
		// with this id, or null if none matches.
		for (Iterator iterator = getDatasourceCache().values().iterator(); iterator.hasNext();) {
			datasource = (Datasource)iterator.next();
			
			if (datasource.getId().longValue() == id) {
				name = datasource.getDatasourceName();
				break;
			}
		}
		
		return name;
	}
	
	public String[] getDatasourceNamesByDatabaseType(int[] databaseTypes) {
		String[] datasourceNames = null;
		IDataSource datasource = null;
		Datasource datasourceObj = null;
		
		for (Iterator iterator = getDatasourceCache().values().iterator(); iterator.hasNext();) {
			datasourceObj = (Datasource)iterator.next();
			// A new data source is built from configuration for every cached entry on each call,
			// and only DBDataSource instances carry a database type to compare.
			datasource = getDriverDataSource(datasourceObj.getDatasourceName());
			
			if (datasource != null && datasource instanceof DBDataSource) {
				int size = databaseTypes == null ? 0 : databaseTypes.length;
				// The name is appended once per matching entry in databaseTypes, so passing {3, 3}
				// lists a type-3 datasource twice. The result stays null when nothing matches.
				for(int i = 0; i < size; i++) {
					if (((DBDataSource)datasource).getDatabaseType() == databaseTypes[i]) {
						
						datasourceNames = ArrayUtils.add(datasourceNames, datasourceObj.getDatasourceName());
					}
				}
			}
		}
		return datasourceNames;
	}
	
	public Datasource[] getDatasourceNames(int databaseType) {
		// Wraps the single type in an array and delegates, so the result is null when no
		// datasource has that type.
		return getDatasourceNames(new int[] {databaseType});
	}
	
	public Datasource[] getDatasourceNames(int[] databaseTypes) {
		Datasource[] datasourceNames = null;
		IDataSource datasource = null;
		Datasource datasourceObj = null;
		
		for (Iterator iterator = getDatasourceCache().values().iterator(); iterator.hasNext();) {
			datasourceObj = (Datasource)iterator.next();
			datasource = getDriverDataSource(datasourceObj.getDatasourceName());
			
			if (datasource != null && datasource instanceof DBDataSource) {
				int size = databaseTypes == null ? 0 : databaseTypes.length;
				for(int i = 0; i < size; i++) {
					if (((DBDataSource)datasource).getDatabaseType() == databaseTypes[i]) {
						datasourceNames = ArrayUtils.add(datasourceNames, datasourceObj);						
					}
				}
			}
		}
		return datasourceNames;
	}
	
	public Datasource getDatasource(String datasourceName) {
		if (!StringUtils.isNull(datasourceName)) {
			return getDatasourceCache().get(datasourceName);
		}
		
		return null;
	}
	
	public String[] getDatasourceFields(String datasourceName) {
		if(!StringUtils.isNull(datasourceName)) {
			return getDatasourceFieldsCache().get(datasourceName);			
		}
		return null;
	}
		
	public Datasource[] getAllDatasource() {
		return getDatasourceCache().values().toArray(new Datasource[0]);
	}
	
	public String[] getAllDatasourceNames() {
		// The array is sized from the map so toArray fills it in place.
		return getDatasourceCache().keySet().toArray(new String[getDatasourceCache().size()]);
	}
	
	/**
	 * Unlike the other lookups, this one has no StringUtils.isNull guard, so the name goes
	 * straight to the map.
	 */
	public Element getDatasourceConfiguration(String datasourceName) {
		return getDatasourceConfigCache().get(datasourceName);
	}
}
