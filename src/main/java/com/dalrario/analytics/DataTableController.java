package com.dalrario.analytics;

import com.obrerex.data.DataField;
import com.obrerex.data.IDataEnumerator;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.datamashup.DataTableDriver;
import com.obrerex.magma.datamashup.IDataDriver;
import com.obrerex.magma.datamashup.IDataTableRenderable;
import com.obrerex.magma.datamashup.IDataTableRenderableDriver;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.IServerConstants;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.DisplayField;
import com.google.visualization.datasource.DataSourceHelper;
import com.google.visualization.datasource.base.DataSourceException;
import com.google.visualization.datasource.base.InvalidQueryException;
import com.google.visualization.datasource.base.TypeMismatchException;
import com.google.visualization.datasource.datatable.ColumnDescription;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableRow;
import com.google.visualization.datasource.query.AbstractColumn;
import com.google.visualization.datasource.query.AggregationColumn;
import com.google.visualization.datasource.query.ColumnColumnFilter;
import com.google.visualization.datasource.query.ColumnIsNullFilter;
import com.google.visualization.datasource.query.ColumnSort;
import com.google.visualization.datasource.query.ColumnValueFilter;
import com.google.visualization.datasource.query.CompoundFilter;
import com.google.visualization.datasource.query.NegationFilter;
import com.google.visualization.datasource.query.Query;
import com.google.visualization.datasource.query.QueryFilter;
import com.google.visualization.datasource.query.QueryGroup;
import com.google.visualization.datasource.query.QueryPivot;
import com.google.visualization.datasource.query.QuerySelection;
import com.google.visualization.datasource.query.QuerySort;
import com.google.visualization.datasource.query.ScalarFunctionColumn;
import com.google.visualization.datasource.query.SimpleColumn;
import com.google.visualization.datasource.query.parser.QueryParser;
import com.google.visualization.datasource.util.CsvDataSourceHelper;
import com.google.visualization.datasource.util.SqlDataSourceHelper;
import com.google.visualization.datasource.util.SqlDatabaseDescription;
import com.dalrario.cache.CacheController;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

/**
 * Provides required utility methods to work with the datatable.
 */
public class DataTableController {
	/**
	 * Sleep between polls while another caller is rendering the same key.
	 */
	private static  long WAIT_INTERVAL = 500;
	public static final String DATATABLE_KEY_PREFIX = "$DATATABLE$_";
	public static final String METADATA_KEY_SUFFIX = "_$METADATA$";
	/**
	 * Computed once when the class loads, from the initial interval: 500 * 2 * 5 * 60 = 300000 ms,
	 * five minutes. A later setWaitInterval call does not recompute it; only setMaxWaitTime
	 * changes it.
	 */
	private static long  MAX_WAIT_TIME = (WAIT_INTERVAL * 2 * 5 * 60);
	/**
	 * Non-positive intervals are ignored, so the polling sleep is always positive.
	 */
	public static void setWaitInterval(long interval) {
		if(interval > 0) {
			DataTableController.WAIT_INTERVAL = interval;
		}
	}
	/**
	 * Non-positive limits are ignored.
	 */
	public static void  setMaxWaitTime(long maxWaitTime) {
		if(maxWaitTime > 0) {
			DataTableController.MAX_WAIT_TIME = maxWaitTime;
		}
	}
	/**
	 * Retrieves the associated datable from the application cache for the given cache key
	 * @param cacheKey cache key
	 * @return
	 */
	public static  DataTable getDataTable(String cacheKey) {
		return DataTableController.getDataTable(null, cacheKey, IServerConstants.ECacheScope.Application);
	}
	/**
	 * Retrieves the associated datatable from the application cache if the scope is 
	 * IServerConstants.ECacheScope.Application or the associated user session if the scope is 
	 * IServerConstants.ECacheScope.HttpSession for the given cache key if exists otherwise returns null
	 * @param sessionId user's session identifier, required only if the scope is IQueryConstants.ECacheScope.HttpSession
	 * @param  cacheKey cache key
	 * @param  scopeName scope Enumeration value represented as a string
	 * @return
	 */
	public static  DataTable getDataTable(String sessionId, String cacheKey, String scopeName) {
		// The scope name must match an ECacheScope constant exactly. Enum.valueOf throws
		// IllegalArgumentException for an unknown name and NullPointerException for null.
		return DataTableController.getDataTable(sessionId, cacheKey, IServerConstants.ECacheScope.valueOf(scopeName));
	}
	/**
	 * Lookup only: a null renderable is passed down, so nothing is rendered and an absent entry
	 * gives null. HttpSession or EcosystemSession scope with no matching session throws
	 * EHRuntimeException. Any other scope returns null.
	 */
	public static  DataTable getDataTable(String sessionId, String cacheKey, IServerConstants.ECacheScope  scope) {
		//TODO: To optimize the following code
		DataTable dataTable = null;
		if(IServerConstants.ECacheScope.Application.equals(scope)) {
			dataTable = DataTableController.retrieveFromCache(cacheKey, null);
		}else if(IServerConstants.ECacheScope.HttpSession.equals(scope)) {
			Session userSession = SessionManager.getInstance().getSession(sessionId);
			dataTable = DataTableController.retrieveFromHttpSession((userSession == null ? null :  userSession.getHttpSession()), cacheKey,null);
		}else if(IServerConstants.ECacheScope.EcosystemSession.equals(scope)) {
			Session session = SessionManager.getInstance().getSession(sessionId);
			dataTable = DataTableController.retrieveFromEcoSession(session, cacheKey, null);
		}
		return dataTable;
	}
	/**
	 * Retrieves the meta data of the underlying datatable from the respective cache for the given data driver
	 * @param sessionId sessionId user's session identifier
	 * @param driver data driver
	 * @return
	 */
	
	public static DataField[] getMetaData(String sessionId, IDataDriver driver) {
		if(driver instanceof DataTableDriver) {
			driver = ((DataTableDriver)driver).getSourceDriver(); 
		}
		if(!(driver instanceof IDataTableRenderable)) {
			return null;
		}
		return getMetaData(sessionId, (IDataTableRenderable)driver);
	}
	/**
	 * Application scope needs no session. For the other scopes, a missing session or an
	 * unrecognised scope makes the metadata render directly from the renderable without being
	 * cached.
	 */
	public static DataField[] getMetaData(String sessionId, IDataTableRenderable renderable) {
		DataField[]  dataTableColumns = null;
		if(renderable != null) {
			String cacheKey = renderable.getDataTableCacheKey();
			// Check whether the url supplied by the user or System generated 
			// cache key is available in the given scope
			IServerConstants.ECacheScope scope = renderable.getDataTableCacheScope();
			if(IServerConstants.ECacheScope.Application.equals(scope)) {
				dataTableColumns = DataTableController.retrieveMetaDataFromCache(cacheKey, renderable);
			}else {
				Session userSession = SessionManager.getInstance().getSession(sessionId);
				if(userSession != null) {
					if(IServerConstants.ECacheScope.HttpSession.equals(scope)) {
						dataTableColumns = DataTableController.retrieveMetaDataFromHttpSession((userSession == null ? null : userSession.getHttpSession()), cacheKey, renderable);
					}else if(IServerConstants.ECacheScope.EcosystemSession.equals(scope)) {
						dataTableColumns = DataTableController.retrieveMetaDataFromEcoSession(userSession, cacheKey, renderable);
					}else {
						dataTableColumns = DataTableController.getMetaData(renderable);
					}
				}else {
					dataTableColumns = DataTableController.getMetaData(renderable);
				}
			}
		}
		return dataTableColumns;
	}
	
	
	/**
	 * Clears the datatable associated to the given cache key.
	 * @param sessionId user's session identifier
	 * @param renderable
	 * @return
	 */
	public static  boolean clear(String sessionId, IDataTableRenderable renderable) {
		boolean cleared = false;
		if(renderable != null) {
			cleared = DataTableController.clear(sessionId, renderable.getDataTableCacheKey(), renderable.getDataTableCacheScope());
		} 
		return cleared;
	}
	/**
	 * Clears the connection and details about the query from the cache
	 * @param cacheKey
	 * @return
	 */
	public static  boolean clear(String cacheKey) {
		return DataTableController.clear(null, cacheKey, IServerConstants.ECacheScope.Application);
	}
	/**
	 * 
	 * @param sessionId user's session identifier
	 * @param cacheKey
	 * @param scope
	 * @return
	 */
	public static  boolean clear(String sessionId, String cacheKey, IServerConstants.ECacheScope  scope) {
		if(!StringUtils.isNull(cacheKey)) {
			String metaDataCacheKey = getMetaDataCacheKey(cacheKey);
			if(IServerConstants.ECacheScope.Application.equals(scope)) {
				CacheController.getInstance().removeObject(cacheKey);
				CacheController.getInstance().removeObject(metaDataCacheKey);
				return true;
			}else if(IServerConstants.ECacheScope.HttpSession.equals(scope)) {
				Session userSession = SessionManager.getInstance().getSession(sessionId);
				HttpSession httpSession = null;
				if(userSession != null) {
					httpSession = userSession.getHttpSession();
				}
				if(httpSession != null) {
					httpSession.removeAttribute(cacheKey);
					httpSession.removeAttribute(metaDataCacheKey);
					return true;
				}
			} else if(IServerConstants.ECacheScope.EcosystemSession.equals(scope)) {
				Session userSession = SessionManager.getInstance().getSession(sessionId);
				if(userSession != null) {
					userSession.remove(cacheKey);
					userSession.remove(metaDataCacheKey);
					return true;
				}
			} 
		}
		return false;
	}
	/**
	 * Retrieves the associated datable from the application cache for the given artifact name and category
	 * @param sessionId user's session identifier
	 * @param artifactName dataset name
	 * @param category Dataset category
	 * @param type category of the associatd datasource
	 * @return
	 */
	public static  DataTable getDataTable(String sessionId, String artifactName, String category, String type) {
		// Retrieve the associated driver for the given dataset name and category
		DataTable dataTable = null;
		IDataDriver driver = ArtifactUtils.getDataDriver(sessionId, artifactName, category, type);
		if(driver != null) {
			if(driver instanceof DataTableDriver){
				dataTable = ((DataTableDriver)driver).getDataAsDataTable();
			} else {
				dataTable =DataTableController.getDataTable(sessionId, driver);
			}
		}
		return dataTable;
	}
	/**
	 * Retrieve the data table from the application cache for the given distinct artifactname, category, type and dashboard combination.
	 * @param sessionId user's session identifier
	 * @param artifactName name of the user defined data source (connection, dataset...)
	 * @param category category of the user defined data source (connector category, dataset category...)
	 * @param type type of the user defined data source (connection type, dataset type...)
	 * @param dashboardId dashboard identifier to which the datatable belongs to
	 * @return
	 */
	public static  DataTable getDataTableForDashboard(String sessionId, String artifactName, String category, String type, String dashboardId) {
		// Retrieve the associated driver for the given dataset name and category
		DataTable dataTable = null;
		IDataDriver driver = ArtifactUtils.getDataDriver(sessionId, artifactName, category, type, dashboardId);
		if(driver != null) {
			dataTable =DataTableController.getDataTable(sessionId, driver);
		}
		return dataTable;
	}
	/**
	 * Retrieve the data table from the cache/data driver associated with the given dashboardId
	 * @param sessionId user's session identifier
	 * @param artifactName name of the user defined data source (connection, dataset...)
	 * @param category category of the user defined data source (connector category, dataset category...)
	 * @param type type of the user defined data source (connection type, dataset type...)
	 * @param dashboardId dashboard identifier to which the datatable belongs to
	 * @param driver data driver
	 * @return
	 */
	public static  DataTable getDataTable(String sessionId, String artifactName, String category, String type, String dashboardId, IDataDriver driver) {
		DataTable dataTable = null;
		if(driver != null) {
			if(driver instanceof DataTableDriver){
				dataTable = ((DataTableDriver)driver).getDataAsDataTable();
			} else {
				dataTable =DataTableController.getDataTable(sessionId, driver);
			}
		}
		return dataTable;
	}
	/**
	 * Returns the default data table cache key for the given dashboard identifier, data source name and construct id.
	 * The format of the cache key will be below
	 * $DATATABLE$_DASHBOARD_ID_DATASOURCE_NAME_CONSTRUCT_ID
	 * @param dashboardId unique identifier for the dashboard 
	 * @param dataSourceId unique identifier or name given to the datasource
	 * @param constructId unique identifier for the construct within the given dashboard
	 * @return
	 */
	public static String getDefaultDataTableCacheKey(String dashboardId, String dataSourceId, String constructId) {
		return DataTableController.DATATABLE_KEY_PREFIX+dashboardId+"_"+dataSourceId+"_"+constructId;
	}
	
	/**
	 * Retrieves the associated datable from the data table from the respective cache for the given datasource driver
	 * @param sessionId user's session identifier
	 * @param driver data driver
	 * @return
	 */
	public static  DataTable getDataTable(String sessionId, IDataDriver driver) {
		DataTable dataTable = null;
		if(driver != null) {
			if(driver instanceof DataTableDriver){
					dataTable = ((DataTableDriver)driver).getDataAsDataTable();
			} else if(driver instanceof IDataTableRenderable){//Implemented IDataTableRenderable interface
				dataTable = DataTableController.getDataTable(sessionId, (IDataTableRenderable)driver);
			}
		} 
		return dataTable;
	}
	
	/**
	 * Retrieves the datatable of the given renderable from the cache of its scope
	 * @param sessionId user's session identifier, can be null if the scope is Application
	 * @param renderable
	 * @return
	 */
	public static  DataTable getDataTable(String sessionId, IDataTableRenderable renderable) {
		DataTable dataTable = null;
		if(renderable != null) {
			IServerConstants.ECacheScope scope = renderable.getDataTableCacheScope();
			String cacheKey = renderable.getDataTableCacheKey();
			
			// Check whether the url supplied by the user or System generated 
			// cache key is available in the given scope
			if(!StringUtils.isNull(scope) && StringUtils.isNull(cacheKey)) {//Check Condition
				throw (new EHRuntimeException("Cache key can not be null when the scope is not null"));
			}
			if(IServerConstants.ECacheScope.Application.equals(scope)){
				//on success return data table otherwise null
				dataTable = DataTableController.retrieveFromCache(cacheKey, renderable);
			}else {
				//Check for invalid condition
				Session session = (sessionId != null) ? SessionManager.getInstance().getSession(sessionId) : null;
				if(session == null) {//Check for the invalid condition
					throw (new EHRuntimeException("Session ["+sessionId+"] is not available"));
				}
				if(IServerConstants.ECacheScope.HttpSession.equals(scope)){
					//on success return data table otherwise null
					dataTable = DataTableController.retrieveFromHttpSession(session.getHttpSession(), cacheKey, renderable);
				} else if(IServerConstants.ECacheScope.EcosystemSession.equals(scope)){
					//on success return data table otherwise null
					dataTable = DataTableController.retrieveFromEcoSession(session, cacheKey, renderable);
				}else {
					dataTable = renderable.getDataAsDataTable();
				}
			}
		}
		return dataTable;
	}
	/**
	 * Appends the metadata suffix to the data key, so "$DATATABLE$_d1_sales_c7" becomes
	 * "$DATATABLE$_d1_sales_c7_$METADATA$". A key rejected by StringUtils.isNull gives null.
	 */
	public static String getMetaDataCacheKey(String cacheKey) {
		if(!StringUtils.isNull(cacheKey)) {
			return cacheKey+DataTableController.METADATA_KEY_SUFFIX;
		}
		return null;
	}
	
	/**
	 * 
	 * @param cacheKey
	 * @param value
	 */
	private static synchronized void storeInCache(String cacheKey, Object value) {
		if(CacheController.getInstance().findObject(cacheKey) != null) {
			CacheController.getInstance().removeObject(cacheKey);
		}
		CacheController.getInstance().storeObject(cacheKey, value);
	}
	/**
	 * Using cacheKey and renderable object return the metadata. 
	 * @param cacheKey
	 * @param renderable
	 * @return
	 */
	public static DataField[] retrieveMetaDataFromCache(String cacheKey, IDataTableRenderable renderable) {
		if(!StringUtils.isNull(cacheKey)) {
			String metaDataCacheKey = getMetaDataCacheKey(cacheKey);
			Object cachedObject = null;
			// The lookup and the LOADING marker are taken under one lock, as in retrieveFromCache.
			synchronized(DataTableController.class) {
				cachedObject = CacheController.getInstance().findObject(metaDataCacheKey);
				if(renderable != null && (cachedObject == null || (cachedObject instanceof EDataTableState && EDataTableState.ERROR.equals(cachedObject)))) {
					DataTableController.storeInCache(metaDataCacheKey, EDataTableState.LOADING);
				}
			}
			if(cachedObject == null || (cachedObject instanceof EDataTableState && EDataTableState.ERROR.equals(cachedObject))) {
				if(renderable != null) {
					try {
						if(Logger.isInfoEnabled(DataTableController.class)) {
							Logger.info("Before rendering the metadata for ["+metaDataCacheKey+"]", DataTableController.class);
						}
						DataField[] dataArray = DataTableController.getMetaData(renderable);
						// A null column list is cached as an empty array. Waiters only accept a
						// DataField[], and a cached null would look empty and cause the metadata
						// to be rendered again on every call.
						if(dataArray == null) {
							dataArray = new DataField[0];
						}
						DataTableController.storeInCache(metaDataCacheKey, dataArray);
						if(Logger.isInfoEnabled(DataTableController.class)) {
							Logger.info("After rendering the metadata for ["+metaDataCacheKey+"], No Of Attributes = ["+dataArray.length+"]", DataTableController.class);
						}
						return dataArray;
					}catch(Throwable th) {
						// ERROR replaces LOADING before rethrowing so that waiting callers stop
						// polling and a later call retries the render.
						DataTableController.storeInCache(metaDataCacheKey, EDataTableState.ERROR);
						Logger.error("Error ["+th.getLocalizedMessage()+"] occurred while rendering metadata of the datatable for ["+metaDataCacheKey+"]", DataTableController.class );
						if(th instanceof EHRuntimeException) {
							throw (EHRuntimeException)th;
						}
						throw (new EHRuntimeException(th));
					}
				} 
			}else {
				if(cachedObject instanceof EDataTableState) { //TODO: To check the state before creating the table
					long totalTime = 0;
					// Bounded by MAX_WAIT_TIME, like the application data-table wait. A marker
					// still LOADING after the limit, or an ERROR, ends in a null return.
					while(EDataTableState.LOADING.equals(cachedObject)) {
						if(totalTime > DataTableController.MAX_WAIT_TIME) {
							break;
						}
						if(Logger.isInfoEnabled(DataTableController.class)) {
							Logger.info("Waiting for the metadata to finish loading for ["+metaDataCacheKey+"]", DataTableController.class);
						}
						try {
							Thread.sleep(WAIT_INTERVAL);
							totalTime = totalTime +DataTableController.WAIT_INTERVAL;
						}catch(Exception th) {
						}
						cachedObject = CacheController.getInstance().findObject(metaDataCacheKey);
					}
				}
				if(cachedObject instanceof DataField[]) {
					if(Logger.isInfoEnabled(DataTableController.class)) {
						Logger.info("Rendered the metadata for ["+metaDataCacheKey+"] from application cache", DataTableController.class);
					} 
					return (DataField[])cachedObject;
				}
			}
		}
		return null;
	}
	/**
	 * 
	 * @param session
	 * @param cacheKey
	 * @param renderable
	 * @return
	 */
	public static DataField[] retrieveMetaDataFromHttpSession(HttpSession session, String cacheKey, IDataTableRenderable renderable) {
		if(session == null || StringUtils.isNull(cacheKey)) {
			return null;
		}
		String metaDataCacheKey = DataTableController.getMetaDataCacheKey(cacheKey);
		Object cachedObject = session.getAttribute(metaDataCacheKey);
		if(cachedObject == null || (cachedObject instanceof EDataTableState && EDataTableState.ERROR.equals(cachedObject))) {
			if(renderable != null) {
				try {
					session.setAttribute(metaDataCacheKey, EDataTableState.LOADING);
					if(Logger.isInfoEnabled(DataTableController.class)) {
						Logger.info("Before rendering the metadata for ["+metaDataCacheKey+"]", DataTableController.class);
					}
					Object dataArray = DataTableController.getMetaData(renderable);
					if(dataArray == null) {
						dataArray = new DataField[0];
					}
					session.setAttribute(metaDataCacheKey, dataArray);
					if(Logger.isInfoEnabled(DataTableController.class)) {
						Logger.info("After rendering the metadata for ["+metaDataCacheKey+"], No Of Attributes = ["+((DataField[])dataArray).length+"]", DataTableController.class);
					}
					return (DataField[])dataArray;
				}catch(Throwable th) {
					session.setAttribute(metaDataCacheKey, EDataTableState.ERROR);
					Logger.error("Error ["+th.getLocalizedMessage()+"] occurred while rendering the metatdata of the datatable for ["+metaDataCacheKey+"]", DataTableController.class );
					if(th instanceof EHRuntimeException) {
						throw (EHRuntimeException)th;
					}
					throw (new EHRuntimeException(th));
				}
			} 
		}else {
			if(cachedObject instanceof EDataTableState) { //optimization needed like looping
				// Polls with no time limit until the attribute is no longer LOADING.
				while(EDataTableState.LOADING.equals(cachedObject)) {
					if(Logger.isInfoEnabled(DataTableController.class)) {
						Logger.info("Waiting for the metadata to finish loading for ["+metaDataCacheKey+"]", DataTableController.class);
					}
					try {
						Thread.sleep(WAIT_INTERVAL);
					}catch(InterruptedException th) {
						Thread.currentThread().interrupt();
						break;
					}
					cachedObject = session.getAttribute(metaDataCacheKey);
				}
			}
			if(cachedObject instanceof DataField[]) {
				if(Logger.isInfoEnabled(DataTableController.class)) {
					Logger.info("Rendered the metadata for ["+metaDataCacheKey+"] from application cache", DataTableController.class);
				}
				return (DataField[]) cachedObject;
			}
		}
		return null;
	}
	/**
	 * 
	 * @param session
	 * @param cacheKey
	 * @param renderable
	 * @return
	 */
	public static DataField[] retrieveMetaDataFromEcoSession(Session session, String cacheKey, IDataTableRenderable renderable) {
		if(session == null || StringUtils.isNull(cacheKey)) {
			return null;
		}
		String metaDataCacheKey = DataTableController.getMetaDataCacheKey(cacheKey);
		Object cachedObject = session.get(metaDataCacheKey);
		if(cachedObject == null || (cachedObject instanceof EDataTableState && EDataTableState.ERROR.equals(cachedObject) )) {
			if(renderable != null) {
				try {
					session.put(metaDataCacheKey, EDataTableState.LOADING);
					if(Logger.isInfoEnabled(DataTableController.class)) {
						Logger.info("Before rendering the metadata for ["+metaDataCacheKey+"]", DataTableController.class);
					}
					Object dataArray = null;
					// Failures are wrapped here as EHRuntimeException, then caught by the outer
					// handler, which stores ERROR and rethrows them unchanged.
					try {
						dataArray = DataTableController.getMetaData(renderable );
						if(dataArray == null) {
							dataArray = new DataField[0];
						}
					}catch(Throwable th) { //TODO: To remove the throwable
						if(th instanceof EHRuntimeException) {
							throw (EHRuntimeException)th;
						}
						throw (new EHRuntimeException(th));
					}
					session.put(metaDataCacheKey, dataArray);
					if(Logger.isInfoEnabled(DataTableController.class)) {
						Logger.info("After rendering the metadata for ["+metaDataCacheKey+"], No Of Attributes = ["+((DataField[])dataArray).length+"]", DataTableController.class);
					}
					return (DataField[])dataArray;
				}catch(Throwable th) {
					session.put(metaDataCacheKey, EDataTableState.ERROR);
					Logger.error("Error ["+th.getLocalizedMessage()+"] occurred while rendering the metatdata of the datatable for ["+metaDataCacheKey+"]", DataTableController.class );
					if(th instanceof EHRuntimeException) {
						throw (EHRuntimeException)th;
					}
					throw (new EHRuntimeException(th));
				}
			}
		}else {
			if(cachedObject instanceof EDataTableState) { //optimization needed like looping
				// Polls with no time limit until the entry is no longer LOADING.
				while(EDataTableState.LOADING.equals(cachedObject)) {
					if(Logger.isInfoEnabled(DataTableController.class)) {
						Logger.info("Waiting for the metadata to finish loading for ["+metaDataCacheKey+"]", DataTableController.class);
					}
					try {
						Thread.sleep(WAIT_INTERVAL);
					}catch(InterruptedException th) {
						Thread.currentThread().interrupt();
						break;
					}
					cachedObject = session.get(metaDataCacheKey);
				}
			}
			if(cachedObject instanceof DataField[]) {
				if(Logger.isInfoEnabled(DataTableController.class)) {
					Logger.info("Rendered the metadata for ["+metaDataCacheKey+"] from application cache", DataTableController.class);
				}
				return (DataField[]) cachedObject;
			}
		}
		return null;
	}
	/**
	 * An uninitialized driver is initialized with its own data source before its column
	 * definitions are read.
	 */
	private static DataField[] getMetaData(IDataTableRenderable renderable) {
		DataField[] dataTableColumns = null;
		if(renderable != null) {
			if(renderable instanceof IDataDriver ) {
				if(!((IDataDriver)renderable).isInitialized()) {
					((IDataDriver)renderable).initialize(((IDataDriver)renderable).getDataSource());
				}
			}
			dataTableColumns = renderable.getDataTableColumnDefinitions();
		}
		return dataTableColumns;
	}
	/**
	 * Each cache key holds nothing, an EDataTableState marker, or the rendered DataTable. The
	 * first caller to find the key empty or in ERROR stores LOADING, renders the table, then
	 * replaces the marker with the table. Callers that find LOADING poll until the marker changes.
	 * A null renderable makes this a lookup that never renders.
	 */
	public static  DataTable retrieveFromCache(String cacheKey, IDataTableRenderable renderable) {
		DataTable table = null;
		Object cachedObject = null;
		// The lookup and the LOADING marker are taken under one lock so that concurrent callers
		// for the same key wait instead of rendering the same table again.
		synchronized(DataTableController.class) {
			cachedObject = CacheController.getInstance().findObject(cacheKey);
			if(renderable != null && (cachedObject == null || (cachedObject instanceof EDataTableState && EDataTableState.ERROR.equals(cachedObject)))) {
				DataTableController.storeInCache(cacheKey, EDataTableState.LOADING);
			}
		}
		if(cachedObject == null || (cachedObject instanceof EDataTableState && EDataTableState.ERROR.equals(cachedObject))) {
			if(renderable != null) {
				if(Logger.isInfoEnabled(DataTableController.class)) {
					Logger.info("Before rendering the datatable for ["+cacheKey+"]", DataTableController.class);
				}
				try {
					//Data Table
					table = renderable.getDataAsDataTable();
					DataTableController.storeInCache(cacheKey, table);
					if(Logger.isInfoEnabled(DataTableController.class)) {
						Logger.info("After rendering the datatable for ["+cacheKey+"], No Of Rows = ["+table.getNumberOfRows()+"]", DataTableController.class);
					}
				}catch(Throwable th) {
					// ERROR replaces LOADING before the exception is rethrown. Waiters then leave
					// their polling loop, and the next caller with a renderable treats the key as
					// empty and retries.
					DataTableController.storeInCache(cacheKey, EDataTableState.ERROR);
					Logger.error("Error ["+th.getLocalizedMessage()+"] occurred while rendering the datatable for ["+cacheKey+"]", DataTableController.class );
					if(th instanceof EHRuntimeException) {
						throw (EHRuntimeException)th;
					}
					throw (new EHRuntimeException(th));
				}
			} 
		}else {
			if(cachedObject instanceof EDataTableState) { //optimization needed like looping
				long totalTime = 0;
				// Application-scope waits stop once the summed sleep time passes MAX_WAIT_TIME.
				// For example, with 500 ms sleeps and a 300000 ms limit, the loop gives up after
				// about 601 polls. A marker still LOADING at that point makes this method return
				// null.
				while(EDataTableState.LOADING.equals(cachedObject)) {
					if(totalTime > DataTableController.MAX_WAIT_TIME) {
						break;
					}
					if(Logger.isInfoEnabled(DataTableController.class)) {
						Logger.info("Waiting for the datatable to finish loading for ["+cacheKey+"]", DataTableController.class);
					}
					try {
						Thread.sleep(WAIT_INTERVAL);
						totalTime = totalTime + DataTableController.WAIT_INTERVAL;
					}catch(Exception th) {
					}
					cachedObject = CacheController.getInstance().findObject(cacheKey);
				}
			}
			// A wait that ends on ERROR, or on a timed-out LOADING, reaches here without a
			// DataTable, so the method returns null instead of throwing.
			if(cachedObject instanceof DataTable) {
				if(Logger.isInfoEnabled(DataTableController.class)) {
					Logger.info("Rendered the datatable for ["+cacheKey+"] from application cache", DataTableController.class);
				}
				return (DataTable)cachedObject;
			}
		}
		return table;
	}
	/**
	 * Using cacheKey and renderable, return the datatable.
	 * cache key is available in the given scope. Retrieves the datatable from the http session of the current logged in user
	 * @param session
	 * @param cacheKey
	 * @param renderable
	 * @return
	 */
	public static  DataTable retrieveFromHttpSession(HttpSession session, String cacheKey, IDataTableRenderable renderable) {
		if(session == null) {
			throw (new EHRuntimeException("User session is null"));
		}
		// Check in the Http session attributes for the given key
		DataTable table = null;
		Object cachedObject = session.getAttribute(cacheKey);
		if(cachedObject == null || (cachedObject instanceof EDataTableState && EDataTableState.ERROR.equals(cachedObject))) {
			if(renderable != null) {
				session.setAttribute(cacheKey, EDataTableState.LOADING);
				if(Logger.isInfoEnabled(DataTableController.class)) {
					Logger.info("Before rendering the datatable for ["+cacheKey+"]", DataTableController.class);
				}
				try {
					//Data Table
					table = renderable.getDataAsDataTable();
					session.setAttribute(cacheKey, table);
					if(Logger.isInfoEnabled(DataTableController.class)) {
						Logger.info("After rendering the datatable for ["+cacheKey+"], No Of Rows = ["+table.getNumberOfRows()+"]", DataTableController.class);
					}
				}catch(Throwable th) {
					session.setAttribute(cacheKey, EDataTableState.ERROR);
					Logger.error("Error ["+th.getLocalizedMessage()+"] occurred while rendering the datatable for ["+cacheKey+"]", DataTableController.class );
					if(th instanceof EHRuntimeException) {
						throw (EHRuntimeException)th;
					}
					throw (new EHRuntimeException(th));
				}
			} 
		}else {
			if(cachedObject instanceof EDataTableState) { //optimization needed like looping
				// Unlike the application-cache wait, this loop has no time limit. It polls until
				// the attribute is no longer LOADING.
				while(EDataTableState.LOADING.equals(cachedObject)) {
					if(Logger.isInfoEnabled(DataTableController.class)) {
						Logger.info("Waiting for the datatable to finish loading for ["+cacheKey+"]", DataTableController.class);
					}
					try {
						Thread.sleep(WAIT_INTERVAL);
					}catch(InterruptedException th) {
						Thread.currentThread().interrupt();
						break;
					}
					cachedObject = session.getAttribute(cacheKey);
				}
			}
			if(cachedObject instanceof DataTable) {
				if(Logger.isInfoEnabled(DataTableController.class)) {
					Logger.info("Rendered the datatable for ["+cacheKey+"] from http session", DataTableController.class);
				}
				return (DataTable) cachedObject;
			}
		}
		return table;
	}
	/**
	 * Using cacheKey and renderable object return the datatable. The rendered datatable is stored 
	 * in the ecosystem session attributes with the cache key 
	 * @param session
	 * @param cacheKey
	 * @param renderable
	 * @return
	 */
	public static  DataTable retrieveFromEcoSession(Session session, String cacheKey, IDataTableRenderable renderable) {
		if(session == null) {
			throw (new EHRuntimeException("Ecosystem  session is null"));
		}
		// Check in the  Ecosystem session attributes for the given key
		DataTable table = null;
		Object cachedObject = session.get(cacheKey);
		if(cachedObject == null || (cachedObject instanceof EDataTableState && EDataTableState.ERROR.equals(cachedObject))) {
			if(renderable != null) {
				session.put(cacheKey, EDataTableState.LOADING);
				if(Logger.isInfoEnabled(DataTableController.class)) {
					Logger.info("Before rendering the datatable for ["+cacheKey+"]", DataTableController.class);
				}
				try {
					//Data Table
					table = renderable.getDataAsDataTable();
					session.put(cacheKey, table);
					if(Logger.isInfoEnabled(DataTableController.class)) {
						Logger.info("After rendering the datatable for ["+cacheKey+"], No Of Rows = ["+table.getNumberOfRows()+"]", DataTableController.class);
					}
				}catch(Throwable th) {
					session.put(cacheKey, EDataTableState.ERROR);
					Logger.error("Error ["+th.getLocalizedMessage()+"] occurred while rendering the datatable for ["+cacheKey+"]", DataTableController.class );
					if(th instanceof EHRuntimeException) {
						throw (EHRuntimeException)th;
					}
					throw (new EHRuntimeException(th));
				}
			}
		}else {
			if(cachedObject instanceof EDataTableState) { //optimization needed like looping
				// Like the http-session wait, this loop polls with no time limit until the entry
				// is no longer LOADING.
				while(EDataTableState.LOADING.equals(cachedObject)) {
					if(Logger.isInfoEnabled(DataTableController.class)) {
						Logger.info("Waiting for the datatable to finish loading for ["+cacheKey+"]", DataTableController.class);
					}
					try {
						Thread.sleep(WAIT_INTERVAL);
					}catch(InterruptedException th) {
						Thread.currentThread().interrupt();
						break;
					}
					cachedObject = session.get(cacheKey);
				}
			}
			if(cachedObject instanceof DataTable) {
				if(Logger.isInfoEnabled(DataTableController.class)) {
					Logger.info("Rendered the datatable for ["+cacheKey+"] from ecosystem session", DataTableController.class);
				}
				return (DataTable) cachedObject;
			}
		}
		return table;
	}
	//Datatable wrappers
	/**
	 * Creates a DataTable using the given column names or column identifiers
	 * @param columnNames
	 * @return
	 */
	public static DataTable createDataTable(String[] columnNames) {
		DataTable dataTable = null;
		TableRow tableRow = null;
		if(columnNames != null &&  columnNames.length > 0) {
			List<ColumnDescription> columnDescriptions = DataTableUtils.getColumnDefinitions(columnNames);
			if(columnDescriptions != null) { // No data to append, it is only metadata
				dataTable = new DataTable();
				dataTable.addColumns(columnDescriptions);
			}else {
				Logger.error("Failed to create columns definitions for Datatable", DataTableController.class);
				throw (new EHRuntimeException("Failed to create columns definitions for Datatable"));
			}
		}else {
			Logger.error("Insufficient data provided for Datatable creation", DataTableController.class);
			throw (new EHRuntimeException("Insufficient data provided for Datatable creation"));
		}
		return dataTable;
	}
	/**
	 * Creates the DataTable using the given array of column definitions
	 * @param dataFields array of column definitions
	 * @return
	 */
	public static DataTable createDataTable(DataField[] dataFields) {
		DataTable dataTable = null;
		TableRow tableRow = null;
		if(dataFields != null &&  dataFields.length > 0) {
			List<ColumnDescription> columnDescriptions = DataTableUtils.getColumnDefinitions(dataFields);
			if(columnDescriptions != null) { // No data to append, it is only metadata
				dataTable = new DataTable();
				dataTable.addColumns(columnDescriptions);
			}else {
				Logger.error("Failed to create columns definitions for Datatable", DataTableController.class);
				throw (new EHRuntimeException("Failed to create columns definitions for Datatable"));
			}
		}else {
			Logger.error("Insufficient data provided for Datatable creation", DataTableController.class);
			throw (new EHRuntimeException("Insufficient data provided for Datatable creation"));
		}
		return dataTable;
	}
	/**
	 * Appends rows to dataTable using the data renderisation information available in the given driver.
	 * NOTE: This dataTable should have column definitions available
	 * @param dataTable
	 * @param dataDriver implements IDataTableRenderableDriver
	 * @return
	 */
	public static  DataTable addRowData(DataTable dataTable, IDataDriver dataDriver) {
		if(dataTable != null && dataDriver != null ) {
			TableRow tableRow = null;
			Object objectValue = null;
			if(dataDriver instanceof IDataTableRenderableDriver ) {
				IDataTableRenderableDriver renderableDriver = (IDataTableRenderableDriver)dataDriver;
				int dataRendererType = dataDriver.getDataRenderType();
				// Render type 2: data is read through the driver's enumerator
				if(dataRendererType == 2) {
					IDataEnumerator dataEnumerator = dataDriver.getDataEnumerator();
					if(dataEnumerator != null) {
						while(dataEnumerator.hasMoreElements()) {
							objectValue = dataEnumerator.nextElement();
							tableRow = renderableDriver.convertToTableRow(objectValue);
							if(tableRow != null) {
								try {
									dataTable.addRow(tableRow);
								}catch(TypeMismatchException te) {
									Logger.error("Error ["+te.getLocalizedMessage()+"] occurred while adding row to the datable", DataTableController.class);
								}
							}
						}
					}
				} else {
					List dataList = dataDriver.getData();
					int noOfRows = (dataList == null ? 0 : dataList.size());
					if(noOfRows > 0) {
						for(int i = 0;i < noOfRows ; i++) {
							objectValue = dataList.get(i);
							tableRow = renderableDriver.convertToTableRow(objectValue);
							if(tableRow != null) {
								try {
									dataTable.addRow(tableRow);
								}catch(TypeMismatchException te) {
									Logger.warn("Error ["+te.getLocalizedMessage()+"] occurred while adding row to the datable", DataTableController.class);
								}
							}
						}
					}
				}
			}
		}
		return dataTable;
	}
	/**
	 * Creates a DataTable using the  given array of column names and a collection of TableRow objects
	 * @param columnNames
	 * @param rowCollection collection of TableRow objects
	 * @return
	 */
	public static DataTable generateDataTable(String[] columnNames, Collection rowCollection) {
		DataTable dataTable = null;
		TableRow tableRow = null;
		//Creating the meta data
		if(columnNames != null &&  columnNames.length > 0 && rowCollection != null && rowCollection.size() > 0) {
			dataTable = DataTableController.createDataTable(columnNames);
			//Adding data to the Datatable, if possible
			if(dataTable != null) {
				try {
					dataTable.addRows(rowCollection);
				}catch(TypeMismatchException te) {
					Logger.error("Failed to create data for Datatable", DataTableController.class, te);
					throw (new EHRuntimeException("Failed to create data for Datatable : "+te));
				}
			}else {
				Logger.error("Failed to create columns definitions for Datatable", DataTableController.class);
			    throw (new EHRuntimeException("Failed to create columns definitions for Datatable"));
			}
		}else {
			Logger.error("Insufficient data provided for Datatable creation", DataTableController.class);
			throw (new EHRuntimeException("Insufficient data provided for Datatable creation"));
		}
		return dataTable;
	}
	/**
	 * Creates a DataTable using the  given array of column names and a two dimentional array of data in the form of array of strings
	 * NOTE: the Length of either side array of elements like Column Definitions and
	 * two dimentional array of objects must be matched otherwise it might give the illegal access exceptions,
	 * (suppose if you given the two dimension array of two elements but column names are more).
	 * @param columnNames
	 * @param data two dimentional array elements as string representation
	 * @return
	 */
	public static  DataTable generateDataTable(String[] columnNames, Object[][] data) {
		DataTable dataTable = null;
		TableRow tableRow = null;
		//Creating the meta data
		if(columnNames != null &&  columnNames.length > 0 && data != null && data.length > 0) {
			dataTable = DataTableController.createDataTable(columnNames);
			//Adding data to the Datatable, if possible
			if(dataTable != null) {
				if(!DataTableUtils.appendRows(dataTable,data)) {
					Logger.error("Failed to create data for Datatable", DataTableController.class);
				    throw (new EHRuntimeException("Failed to create data for Datatable"));
				}
			}else {
				Logger.error("Failed to create columns definitions for Datatable", DataTableController.class);
			    throw (new EHRuntimeException("Failed to create columns definitions for Datatable"));
			}
		}else {
			Logger.error("Insufficient data provided for Datatable creation", DataTableController.class);
			throw (new EHRuntimeException("Insufficient data provided for Datatable creation"));
		}
		return dataTable;
	}
	/**
	 * Creates a DataTable using the given array of column definitions and a two dimentional array of data in the form of array of strings
	 * @param dataFields array of column definitions
	 * @param data two dimentional array elements as string representation where each row represents each data record and one data record is 
	 * the array of string with each element represented as string format which represents each column value. 
	 * @return null if the data column count does not match the data fields count
	 */
	public static DataTable generateDataTable(DataField[] dataFields, Object[][] data) {
		DataTable dataTable = null;
		TableRow tableRow = null;
		//Creating the meta data
		if(dataFields != null &&  dataFields.length > 0 && data != null && data.length > 0) {
			//NOTE: the Length of either side array of elements like Column Definitions and
			//two dimentional array of objects must be matched otherwise it might give the illegal access exceptions,
			//(suppose if you given the two dimension array of two elements but column names are more).
			if(dataFields.length != data[0].length) {
				return null; 
			}
			dataTable = DataTableController.createDataTable(dataFields);
			//Adding data to the Datatable, if possible
			if(dataTable != null) {
				boolean status = DataTableUtils.appendRows(dataTable,data);
				if(!status) {
					Logger.error("Failed to create data for Datatable", DataTableController.class);
				    throw (new EHRuntimeException("Failed to create data for Datatable"));
				}
			}else {
				Logger.error("Failed to create columns definitions for Datatable", DataTableController.class);
			    throw (new EHRuntimeException("Failed to create columns definitions for Datatable"));
			}
		}else {
			Logger.error("Insufficient data provided for Datatable creation", DataTableController.class);
			throw (new EHRuntimeException("Insufficient data provided for Datatable creation"));
		}
		return dataTable;
	}
	/**
	 * Creates a DataTable using the given array of column definitions and a collection of TableRow objects.
	 * Each TableRow object should have a collection of TableCell objects which represents a row
	 * @param dataFields array of column definitions
	 * @param rowCollection collection of TableRow objects
	 * @return
	 */
	public static DataTable generateDataTable(DataField[] dataFields, Collection<TableRow> rowCollection) {
		DataTable dataTable = null;
		TableRow tableRow = null;
		//Creating the meta data
		if(dataFields != null &&  dataFields.length > 0 && rowCollection != null) {
			dataTable = DataTableController.createDataTable(dataFields);
			//Adding data to the Datatable, if possible
			if(dataTable != null) {
				try {
					dataTable.addRows(rowCollection);
				}catch(TypeMismatchException te) {
					Logger.error("Failed to create data for Datatable", DataTableController.class, te);
					throw (new EHRuntimeException("Failed to create data for Datatable"));
				}
			}else {
				Logger.error("Failed to create columns definitions for Datatable", DataTableController.class);
			    throw (new EHRuntimeException("Failed to create columns definitions for Datatable"));
			}
		}else {
			Logger.error("Insufficient data provided for Datatable creation", DataTableController.class);
			throw (new EHRuntimeException("Insufficient data provided for Datatable creation"));
		}
		return dataTable;
	}
	/**
	 * Creates a DataTable using the given array of column definitions and the CSV file path representing data
	 * @param dataFields array of column definitions
	 * @param filePath
	 * @param isDataExistsFromSecondLine
	 * @return
	 */
	public static DataTable generateDataTableFromCSVFile(String filePath, DataField[] dataFields, boolean isDataExistsFromSecondLine ) {
		DataTable dataTable = null;
		TableRow tableRow = null;
		//Creating the meta data
		if(filePath != null &&  dataFields != null) {
			List<ColumnDescription> columnDesc = DataTableUtils.getColumnDefinitions(dataFields);
			Reader reader = null;
			try {
				//Adding data to the Datatable, if possible
				reader = (FileUtils.exists(filePath) ? CsvDataSourceHelper.getCsvFileReader(filePath) : CsvDataSourceHelper.getCsvUrlReader(filePath));
				dataTable = com.google.visualization.datasource.util.CsvDataSourceHelper.read(reader, columnDesc, isDataExistsFromSecondLine);
			} catch (DataSourceException de) {
				Logger.error("Failed to create Datatable ", DataTableController.class, de);
	    		throw (new EHRuntimeException("Failed to create Datatable "));
			}  catch (IOException ie) {
				Logger.error("Failed to create Datatable ", DataTableController.class, ie);
				throw (new EHRuntimeException("Failed to create Datatable  : "+ie));
			} finally {
				if(reader != null) {
					try {
						reader.close();
					} catch (IOException ce) {
						Logger.warn("Failed to close the reader for ["+filePath+"]", DataTableController.class);
					}
				}
			}
		} else {
			Logger.error("Insufficient data provided for Datatable creation from CSV", DataTableController.class);
			throw (new EHRuntimeException("Insufficient data provided for Datatable creation from CSV"));
		}
		return dataTable;
	}
	/**
	 * 
	 * @param queryText
	 * @param connectionString
	 * @param userName
	 * @param password
	 * @param widgetId
	 * @return
	 * @throws DataSourceException
	 */
	public static  DataTable executeQuery(String queryText, String connectionString, String userName, String password, String widgetId) throws DataSourceException {
		Query query = null;
		// Query query object generation
		if(queryText != null && queryText.trim().length() > 0) {
		   query = DataSourceHelper.parseQuery(queryText);	 
		}
		return (query != null ? DataTableController.generateDataTable(query, connectionString, userName, password, widgetId) : null);
	}
	/**
	 * The widgetId is passed as the table name of the SQL database description. A null query,
	 * connection string or widgetId returns null.
	 */
	public static DataTable generateDataTable(Query query,String connectionString, String userName, String password, String widgetId) throws DataSourceException {
		if(query != null && connectionString != null && widgetId != null) {
			//Create Sql Database instance
			SqlDatabaseDescription SqlDatabase = new SqlDatabaseDescription(connectionString, userName, password, widgetId);
			return SqlDataSourceHelper.executeQuery(query,SqlDatabase );
		}
		return null;
	}
	public static  DataTable generateSingleCellDataTable(String cellData, String[] columns) {
		return null;
	}
	/**
	 * 
	 * @param url
	 * @param dataFields
	 * @param isHeaderExists
	 * @return
	 */
	public static  DataTable generateDataTableFromCSVURL(String url, DataField[] dataFields, boolean isHeaderExists) {
		return null;
	}
	
	public static  DataTable generateDataTableFromDatabase(String databaseUrl, String username, String password, String query, String isColumnNamesExists) {
		return null;
	}
	public static  DataTable cloneDataTable(DataTable newDataTable) {
		return null;
	}
	/**
	 * Returns the same table instance when appendRows reports success, and null when it reports
	 * failure.
	 */
	public static  DataTable appendRowsToDataTable(DataTable dataTable, String[][] rows) {
		if(DataTableUtils.appendRows(dataTable,rows)) {
			return dataTable;
		} 
		return null;
	}
	public static  DataTable reInitializeDataTable(DataTable dataTable, String[][] newRows) {
		return null;
	}
	public static  DataTable addWarning(String message, DataTable dataTable) {
		return null;
	}
	public static  DataTable addCustomProperty(String propName, String ProName, DataTable dataTable) {
		return null;
	}
	public static  DataTable addCustomProperties(Properties prop, DataTable dataTable) {//need implementation
		return null;
	}
	public static  int getNumberOfColumns(DataTable dataTable) {
		return 0;
	}
	public static  int getNumberOfRows(DataTable dataTable) {
		return 0;
	}
	//Datatable column definitions and rows data retrievers
	public static  String[] getColumnIds(DataTable dataTable) {
		String[] columnIds = null;
		if(dataTable != null) {
			List<ColumnDescription> columnDescriptions = dataTable.getColumnDescriptions();
			int noOfCols = (columnDescriptions == null ? 0 : columnDescriptions.size());
			if(noOfCols > 0) {
				columnIds = new String[noOfCols];
				ColumnDescription colDesc = null;
				for(int i = 0; i< noOfCols; i++) {
					colDesc = columnDescriptions.get(i);
					columnIds[i] = colDesc.getId();
				}
			}
		}
		return columnIds;
	}
	/**
	 * Each column becomes a DisplayField named after the column id, with the Java type mapped from
	 * the column's value type. Returns null when the table is null or has no columns.
	 */
	public static DataField[] getColumnDefinitions(DataTable dataTable) {
		DisplayField[] columnDefs = null;
		if(dataTable != null) {
			List<ColumnDescription> columnDescriptions = dataTable.getColumnDescriptions();
			int noOfCols = (columnDescriptions == null ? 0 : columnDescriptions.size());
			if(noOfCols > 0) {
				columnDefs = new DisplayField[noOfCols];
				ColumnDescription colDesc = null;
				for(int i = 0; i< noOfCols; i++) {
					colDesc = columnDescriptions.get(i);
					columnDefs[i] = new DisplayField();
					columnDefs[i].setName(colDesc.getId());
					columnDefs[i].setType(DataTableUtils.getJavaType(colDesc.getType()));
				}
			}
		}
		return columnDefs;
	}
	/**
	 * The query is case-corrected against the field names before columns are matched, so "select
	 * sales" still finds a field named Sales. Any parse or other failure is logged and returns
	 * null.
	 */
	public static DataField[] getColumnDefinitions(String queryText, DataField[] dataFields, boolean isSelectClauseApplied) {
		try {
			
			String[] columnIds = DataField.getNames(dataFields);
			Query query = DataTableController.autoCorrectQuery(QueryParser.parseString(queryText), columnIds);
			return getColumnDefinitions(query, dataFields, isSelectClauseApplied);
		} catch(Throwable th) {
			Logger.error("Error occurred ["+th.getLocalizedMessage()+"] while paring the query ["+queryText+"]", DataTableController.class, th);
			return null;
		}
	}
	/**
	 * Builds the column list that the query's select clause yields. Without a select clause,
	 * dataFields itself is returned. A selection with no columns returns null.
	 */
	public static DataField[] getColumnDefinitions(Query query, DataField[] dataFields, boolean isSelectClauseApplied) {
		DataField[] selectedColumnIds = null;
		if(query != null) {
		    QuerySelection selection = query.getSelection();
		    if(selection == null) {
		    	return dataFields;
		    }
		    List<AbstractColumn> columns = selection.getColumns();
		    int noOfColumns = (columns == null ? 0 : columns.size());
		    if(noOfColumns > 0) {
		    	List<DataField> fieldsList = new ArrayList<DataField>();
		    	DataField[] unMatchedFields = null;
		    	int[] matchedIndexes = new int[0];
		    	for(int i = 0; i < noOfColumns; i++) {
		    		// Computed columns get a Double type and the column id as their name. Simple
		    		// columns missing from dataFields are dropped.
		    		if((columns.get(i) instanceof ScalarFunctionColumn) || (columns.get(i) instanceof AggregationColumn)){
		    			//TODO: To identify the instance of Calculated column instance
		    			fieldsList.add(new DataField(columns.get(i).getId(), Double.class));
		    		}else {
		    			if(dataFields != null) {
			    			int index = DataField.getMatchedIndex(dataFields, columns.get(i).getId());
				    		if(index >= 0) {
				    			if(isSelectClauseApplied == false) {
				    				matchedIndexes = ArrayUtils.add(matchedIndexes, index);
				    			}
				    			fieldsList.add(dataFields[index]);
				    		}
		    			}
		    		}
		    	}
		    	// When the select clause is not applied, unselected source fields are appended
		    	// after the selected ones in source order. For example, fields [a,b,c] with
		    	// "select c, a" give [c,a,b]; with the clause applied they give [c,a].
		    	if(isSelectClauseApplied == false) {
		    		int noOfSourceColumns = (dataFields == null ? 0 : dataFields.length);
		    		for(int i = 0; i < noOfSourceColumns; i++) {
		    			if(ArrayUtils.contains(matchedIndexes, i) == false) {
		    				fieldsList.add(dataFields[i]);
		    			}
		    		}
		    	}
		    	selectedColumnIds = new DataField[fieldsList.size()];
		    	selectedColumnIds = fieldsList.toArray(selectedColumnIds);
		    }
		}
		return selectedColumnIds;
	}
	/**
	 * 
	 * @param propertyValue
	 * @param dataTable
	 * @return
	 */
	public static  String[] getDataForColumn(String propertyValue, DataTable dataTable) {
		return null;
	}
	public static  String[] getDataForColumn(int columnIndex, DataTable dataTable) {
		return null;
	}
	public static  String[] getColumnDistinctCellsSorted(int columnIndex, String sortDir) {
		return null;
	}
	public static  String[][] getDataFromDataTable(DataTable dataTable) {
		return null;
	}
	/**
	 * A blank query or a null table returns null. A query that fails to parse throws
	 * EHRuntimeException.
	 */
	public static  DataTable executeQuery(String queryText, DataTable dataTable) {
		DataTable filteredTable = null;
		if(queryText != null && queryText.trim().length() > 0) {
			if(dataTable != null ) {
				Query query  = null;
				try {
					query = DataSourceHelper.parseQuery(queryText);
				}catch(InvalidQueryException qe) {
					Logger.error("Query is not valid to run across on Datatable : "+qe, DataTableController.class);
					throw (new EHRuntimeException("Query is not valid to run across on Datatable : "+qe));
				}
				if(query != null) {
					filteredTable = DataTableController.executeQuery(query, dataTable);
				}
			}
		}
		return filteredTable;
	}
	/**
	 * Column ids are case-corrected before the query is applied. Null query or table gives null.
	 * Query and data-source failures become EHRuntimeException with the query text in the message.
	 */
	public static  DataTable executeQuery(Query query, DataTable dataTable) {
		DataTable filteredTable = null;
		if(query != null && dataTable != null) {
			Query correctedQuery = DataTableController.autoCorrectAndValidateQuery(query, dataTable);
			try {
				Map<String, String> customProperties = dataTable.getCustomProperties();
				filteredTable =  DataSourceHelper.applyQuery(correctedQuery, dataTable, null);
				//Sets the existing custom properties. Required it for Filters use
				if(filteredTable != null && customProperties != null) {
					// The source table's custom properties are copied only when the result has
					// none, so properties set on the result by applyQuery are never overwritten. A
					// null property map on the result skips the copy.
					if(filteredTable.getCustomProperties() != null && filteredTable.getCustomProperties().size() == 0) {
						Iterator<Map.Entry<String, String>> itr = customProperties.entrySet().iterator();
						Map.Entry<String, String> entry = null;
						while(itr.hasNext()) {
							entry = itr.next();
							filteredTable.setCustomProperty(entry.getKey().toString(), entry.getValue().toString());
						}
					}
				}
			} catch (InvalidQueryException qe) {//Can be eliminated
				throw (new EHRuntimeException("Query = ["+correctedQuery.toQueryString()+"] is not valid, errror = ["+qe.getLocalizedMessage()+"]"));
			}catch(DataSourceException de) {
				throw (new EHRuntimeException("Failed to execute the query = ["+correctedQuery.toQueryString()+"], errror = ["+de.getLocalizedMessage()+"]"+de));
			}
		} 
		return filteredTable;
	}
	
	/**
	 * Returns the query unchanged when it already validates against the table's columns. Otherwise
	 * it corrects column-id case. If the corrected query still fails validation, the private
	 * isValidQuery throws EHRuntimeException instead of returning false.
	 */
	public static Query autoCorrectAndValidateQuery(Query query, DataTable dataTable) {
		if(query != null && dataTable != null) {
			try {
				DataSourceHelper.validateQueryAgainstColumnStructure(query, dataTable);	
			} catch (InvalidQueryException qe) {//Can be eliminated
				//Get the table columns
				String[] columnNames = DataTableController.getColumnIds(dataTable);
				Query correctedQuery = DataTableController.autoCorrectQuery(query, columnNames);
				if(DataTableController.isValidQuery(correctedQuery, dataTable)) {
					query = correctedQuery;
				}
			}
		}
		return query;
	}
	/**
	 * Returns true or throws EHRuntimeException. The false value is never returned.
	 */
	private static boolean isValidQuery(Query query, DataTable dataTable) {
		boolean valid = true;
		if(query != null && dataTable != null) {
			try {
				DataSourceHelper.validateQueryAgainstColumnStructure(query, dataTable);
			}catch(InvalidQueryException qe) {
				valid = false;
				throw (new EHRuntimeException("Query = ["+query.toQueryString()+"] is not valid, errror = ["+qe.getLocalizedMessage()+"]"));
			}
		}
		return valid;
	}
	
	/**
	 * Returns true for a blank query or a null table without validating. A query that fails to
	 * parse or validate throws EHRuntimeException instead of returning false.
	 */
	public static boolean isValidQuery(String queryText, DataTable dataTable) {
		boolean valid = true;//Optimistic approach
		if(queryText != null && queryText.trim().length() > 0) {
			if(dataTable != null ) {
				try {
					DataSourceHelper.validateQueryAgainstColumnStructure(DataSourceHelper.parseQuery(queryText), dataTable);
				}catch(InvalidQueryException qe) {
					valid = false;
					Logger.error("Query is not valid to run across on Datatable : "+qe, DataTableController.class);
					throw (new EHRuntimeException("Query is not valid to run across on Datatable"));
				}
			}
		}
		return valid;
	}
	/**
	 * Returns a copy of the query. Each clause is replaced only when its autoCorrect helper
	 * reports a change, signalled by a non-null return. For example, with table columns
	 * ["Sales","Region"], "select sales" becomes a selection of Sales, while an exact "select
	 * Sales" is copied unchanged.
	 */
	public static  Query autoCorrectQuery(Query query, String[] columnIds) {
		if(query ==  null) {
			return null;
		}
		if(Logger.isInfoEnabled(DataTableController.class)) {
			Logger.info("Original Query = ["+query.toQueryString()+"]", DataTableController.class);
		}
		Query correctedQuery = new Query();
		correctedQuery.copyFrom(query);//Copies the query
		//Correct the Query Selection
		QuerySelection oSelection = query.getSelection();
		QuerySelection nSelection = autoCorrect(oSelection, columnIds);
		if(nSelection != null) {
			correctedQuery.setSelection(nSelection);
		}
		//Correct the QueryFilter
		QueryFilter oQueryFilter = query.getFilter();
		QueryFilter nQueryFilter = autoCorrect(oQueryFilter, columnIds);
		if(nQueryFilter != null) {
			correctedQuery.setFilter(nQueryFilter);
		}
		//Correct the QueryGroup
		QueryGroup oQueryGroup = query.getGroup();
		QueryGroup nQueryGroup = autoCorrect(oQueryGroup, columnIds);
		if(nQueryGroup != null) {
			correctedQuery.setGroup(nQueryGroup);
		}
		//Correct the QuerySort
		QuerySort oQuerySort = query.getSort();
		QuerySort nQuerySort = autoCorrect(oQuerySort, columnIds);
		if(nQuerySort != null) {
			correctedQuery.setSort(nQuerySort);
		}
		//Correct the QueryPivot
		QueryPivot oQueryPivot = query.getPivot();
		QueryPivot nQueryPivot = autoCorrect(oQueryPivot, columnIds);
		if(nQueryPivot != null) {
			correctedQuery.setPivot(nQueryPivot);
		}
		if(Logger.isInfoEnabled(DataTableController.class)) {
			Logger.info("Corrected Query = ["+correctedQuery.toQueryString()+"]", DataTableController.class);
		}
		return correctedQuery;
	}
	private static  QueryPivot autoCorrect(QueryPivot oQueryPivot, String[] columnIds) {
		QueryPivot nQueryPivot = null;
		if(oQueryPivot != null) {
			List<AbstractColumn> oColumns = oQueryPivot.getColumns();
	    	List<AbstractColumn> nColumns = autoCorrect(oColumns, columnIds);
	    	if(nColumns != null) {
	    		int count = (nColumns == null ? 0 : nColumns.size());
	    		nQueryPivot = new QueryPivot();
	    		for(int i = 0; i < count; i++) {
	    			nQueryPivot.addColumn(nColumns.get(i));
	    		}
	    	}
		}
		if(nQueryPivot != null && Logger.isDebugEnabled(DataTableController.class)) {
			Logger.debug("Corrected Query Pivot = ["+nQueryPivot.toQueryString()+"]", DataTableController.class);
		}
		return nQueryPivot;
	}
	/**
	 * Sort order is kept for each column. A new QuerySort is built only when at least one sort
	 * column was corrected; otherwise the method returns null and the original sort stays in the
	 * query.
	 */
	private static  QuerySort autoCorrect(QuerySort oQuerySort, String[] columnIds) {
		QuerySort nQuerySort = null;
		boolean isDirty = false;
		if(oQuerySort != null) {
			List<ColumnSort> oSorts = oQuerySort.getSortColumns();
			List<ColumnSort> nSorts = new ArrayList<ColumnSort>();
			ColumnSort nColumnSort = null;
			AbstractColumn nColumn = null;
			int count = (oSorts == null ? 0 : oSorts.size());
			for(int i = 0; i < count; i++) {
				nColumn = autoCorrect(oSorts.get(i).getColumn(), columnIds);
				if(nColumn != null) {
					nColumnSort = new ColumnSort(nColumn, oSorts.get(i).getOrder());//TODO: To check
					isDirty = true;
				}else {
					nColumnSort = oSorts.get(i);
				}
				nSorts.add(nColumnSort);
			}
			if(isDirty) {//Optimization
				nQuerySort = new QuerySort();
				for(int i = 0; i < count; i++) {
					nQuerySort.addSort(nSorts.get(i));
				}
			}
		}
		if(nQuerySort != null && Logger.isDebugEnabled(DataTableController.class)) {
			Logger.debug("Corrected Query Sort = ["+nQuerySort.toQueryString()+"]", DataTableController.class);
		}
		return nQuerySort;
	}
	/**
	 * Correct QueryGroup for the valid parameters and generate the corrected QueryGroup instance
	 * @param oQueryGroup
	 * @param columnIds
	 * @return
	 */
	private static  QueryGroup autoCorrect(QueryGroup oQueryGroup, String[] columnIds) {
		QueryGroup nQueryGroup = null;
		if(oQueryGroup != null) {
			List<AbstractColumn> oColumns = oQueryGroup.getColumns();
	    	List<AbstractColumn> nColumns = autoCorrect(oColumns, columnIds);
	    	if(nColumns != null) {
	    		int count = (nColumns == null ? 0 : nColumns.size());
	    		nQueryGroup = new QueryGroup();
	    		for(int i = 0; i < count; i++) {
	    			nQueryGroup.addColumn(nColumns.get(i));
	    		}
	    	}
		}
		if(nQueryGroup != null && Logger.isDebugEnabled(DataTableController.class)) {
			Logger.debug("Corrected Query Group = ["+nQueryGroup.toQueryString()+"]", DataTableController.class);
		}
		return nQueryGroup;
	}
	/**
	 * Correct solitary Column for the valid parameters and generate the corrected List instance
	 * @param oColumns
	 * @param columnIds
	 * @return
	 */
	private static  List<AbstractColumn> autoCorrect(List<AbstractColumn> oColumns, String[] columnIds) {
		List<AbstractColumn> nColumns = null; 
		int count = (oColumns == null ? 0 : oColumns.size());
		AbstractColumn oColumn = null;
		AbstractColumn nColumn = null;
		boolean isDirty = false;
		nColumns  = new ArrayList<AbstractColumn>();
		for(int i = 0; i < count; i++) {
			nColumn = autoCorrect(oColumns.get(i), columnIds);
			if(nColumn == null) { //If no corretion required, then assign existing value to the new column
				nColumn = oColumns.get(i);
			}else {
				isDirty = true;
			}
			nColumns.add(nColumn);
		}
		if(isDirty == false) {
			return null;
			}
		return nColumns;
	}
	/**
	 * Correct QuerySelection for the valid parameters and generate the corrected QuerySelection instance
	 * @param oQuerySelection
	 * @param columnIds
	 * @return
	 */
	private static  QuerySelection autoCorrect(QuerySelection oQuerySelection, String[] columnIds) {
		QuerySelection nQuerySelection = null;
		boolean isDirty = false;
		if(oQuerySelection != null) {
			List<AbstractColumn> oColumns = oQuerySelection.getColumns();
			List<AbstractColumn> nColumns = new ArrayList<AbstractColumn>();
			AbstractColumn nColumn = null;
			int count = (oColumns == null ? 0 : oColumns.size());
			//Correcting Columns
			if(count > 0) {
				for(int i = 0; i <count; i++) {
					nColumn = autoCorrect(oColumns.get(i), columnIds);
					if(nColumn == null) {
						nColumn = oColumns.get(i);
					}else {
						isDirty = true;
					}
					nColumns.add(nColumn);
				}
				if(isDirty) {
					nQuerySelection = new QuerySelection();
					for(int i = 0; i < count; i++) {
						nQuerySelection.addColumn(nColumns.get(i));
					}
				}
			}
		}
		if(nQuerySelection != null && Logger.isDebugEnabled(DataTableController.class)) {
			Logger.debug("Corrected Query Selection = ["+nQuerySelection.toQueryString()+"]", DataTableController.class);
		}
		return nQuerySelection;
	}
	/**
	 * Correct QueryFilter for the valid parameters and generate the corrected QueryFilter instance
	 * @param oQueryFilter
	 * @param columnIds
	 * @return
	 */
	private static  QueryFilter autoCorrect(QueryFilter oQueryFilter, String[] columnIds) {
		int i, count;
		AbstractColumn nColumn = null;
		AbstractColumn nColumn1 = null;
		AbstractColumn  nColumn2 = null;
		ColumnValueFilter oColumnValueFilter = null;
		CompoundFilter oCompoundFilter = null;
		ColumnColumnFilter oColumnColumnFilter = null;
		ColumnIsNullFilter oColumnIsNullFilter = null;
		NegationFilter oNegationFilter = null;
		QueryFilter nQueryFilter = null;
		QueryFilter nQueryFilter1 = null;
		QueryFilter nQueryFilter2 = null;
		List<QueryFilter> oSubFilters = null;
		List<QueryFilter> nSubFilters = null;
		
		if(oQueryFilter != null) {
			if(oQueryFilter instanceof ColumnValueFilter ) {
				oColumnValueFilter = (ColumnValueFilter)oQueryFilter;
				nColumn = autoCorrect(oColumnValueFilter.getColumn(), columnIds);
				if(nColumn != null) {
					//Create new instance
					nQueryFilter = new ColumnValueFilter(nColumn,oColumnValueFilter.getValue() , oColumnValueFilter.getOperator(), oColumnValueFilter.isComparisonOrderReversed());//TO check
				}
			} else if(oQueryFilter instanceof CompoundFilter) {
				oCompoundFilter = (CompoundFilter)oQueryFilter;
				oSubFilters = oCompoundFilter.getSubFilters();
				count = (oSubFilters == null ? 0 : oSubFilters.size());
				if(count > 0) {
					nSubFilters = null;
					boolean isDirty = false;
					nSubFilters = new ArrayList<QueryFilter>();
					for(i = 0; i < count; i++) {
						nQueryFilter1 = autoCorrect(oSubFilters.get(i), columnIds);
						if(nQueryFilter1 != null) {
							isDirty = true;
						}else {
							nQueryFilter1 = oSubFilters.get(i);
						}
						nSubFilters.add(nQueryFilter1);
					}
					// A compound filter is rebuilt with all of its subfilters when at least one of
					// them changed. The original operator and subfilter order are kept.
					if(isDirty == false) { //If any of the column or subfilter in this instance is not corrected, then this instance no need to create
						return null;
					}
					nQueryFilter = new CompoundFilter(oCompoundFilter.getOperator(), nSubFilters);
				}
			} else if(oQueryFilter instanceof ColumnColumnFilter) {
				//TODO: check the null values
				oColumnColumnFilter = (ColumnColumnFilter)oQueryFilter;
				
				nColumn1 = oColumnColumnFilter.getFirstColumn();
				nColumn2 = oColumnColumnFilter.getSecondColumn();
				nColumn1 = autoCorrect(nColumn1, columnIds);
				nColumn2 = autoCorrect(nColumn2, columnIds);
				// Either side alone may be corrected. The side that was not corrected keeps its
				// original column.
				if(nColumn1 != null || nColumn2 != null) {
					nColumn1 = (nColumn1 == null ? oColumnColumnFilter.getFirstColumn() : nColumn1);
					nColumn2 = (nColumn2 == null ? oColumnColumnFilter.getSecondColumn() : nColumn2);
					nQueryFilter = new ColumnColumnFilter(nColumn1, nColumn2, oColumnColumnFilter.getOperator());
				}
			} else if(oQueryFilter instanceof ColumnIsNullFilter) {
				oColumnIsNullFilter = (ColumnIsNullFilter)oQueryFilter;
				nColumn = autoCorrect(oColumnIsNullFilter.getColumn(), columnIds);
				if(nColumn != null) {
					nQueryFilter = new ColumnIsNullFilter(nColumn);
				}
			} else if(oQueryFilter instanceof NegationFilter) {
				oNegationFilter = (NegationFilter)oQueryFilter;
				nQueryFilter1 = oNegationFilter.getSubFilter();
				nQueryFilter2 = autoCorrect(nQueryFilter1, columnIds);
				if(nQueryFilter2 != null) {
					nQueryFilter = new NegationFilter(nQueryFilter2);
				}
			}
		}
		if(nQueryFilter != null && Logger.isDebugEnabled(DataTableController.class)) {
			Logger.debug("Corrected Query Filter = ["+nQueryFilter.toQueryString()+"]", DataTableController.class);
		}
		return nQueryFilter;
	}
	/**
	 * Correct the supplied column definition basing on specified list columnIds parameter. 
	 * If the column can not be auto corrected then this method returns null otherwise returns new instance of AbstractColumn
	 * @param oColumn
	 * @param columnIds
	 * @return
	 */
	private static  AbstractColumn autoCorrect(AbstractColumn oColumn, String[] columnIds) {
		if(oColumn == null) {
			return null;
		}
		String oColumnId = null;
		AbstractColumn nColumn = null;
		SimpleColumn oSingleCol = null;
		SimpleColumn nSingleCol = null;
		if(oColumn != null) {
			if(oColumn instanceof SimpleColumn) { //Single column instance
				//TODO: Need to implement strategy
				//Get the column
				oColumnId = oColumn.getId();
				int index = -1;
				// Only a column without an exact match is corrected by a case insensitive match
				if(ArrayUtils.getMatchedIndex(columnIds, oColumnId) < 0) {
					index = ArrayUtils.getMatchedIndex(columnIds, oColumnId, true);
				}
				if(index >= 0) {
					// Replaces the id with the table's own spelling, so "sales" becomes "Sales"
					// when the table has that column.
					nColumn = new SimpleColumn(columnIds[index]);
				} 
			}else if(oColumn instanceof AggregationColumn) {
				//Get the column
				AggregationColumn oAggCol = (AggregationColumn)oColumn; 
				oSingleCol = oAggCol.getAggregatedColumn();
				// The recursive call on a SimpleColumn returns either a SimpleColumn or null, so
				// this cast holds.
				nSingleCol = (SimpleColumn)autoCorrect(oSingleCol, columnIds);
				if(nSingleCol != null) {
					nColumn = new AggregationColumn(nSingleCol, oAggCol.getAggregationType());
				} 
			}else if(oColumn instanceof ScalarFunctionColumn) {
				//Get the column
				ScalarFunctionColumn oFuncCol = (ScalarFunctionColumn)oColumn; 
				List<AbstractColumn> oAggregationsCols = oFuncCol.getColumns();
				List<AbstractColumn> nAggregationsCols = autoCorrect(oAggregationsCols, columnIds);
				// The function column is rebuilt only if at least one argument column was
				// corrected. Column types other than simple, aggregation and scalar function are
				// never corrected.
				if(nAggregationsCols != null) {
					nColumn = new ScalarFunctionColumn(nAggregationsCols, oFuncCol.getFunction());
				} 
			}
		}
		return nColumn;
	}
	
	/**
	 * 
	 * @param userId
	 * @param name
	 * @param category
	 * @param type
	 * @return
	 */
	public static  DataField[] getColumnDefinitions(String userId, String name, String category, String type) {
		IDataDriver driver = ArtifactUtils.getDataDriver(userId, name, category, type);
		DataField[] columns = null;
		if(driver instanceof IDataTableRenderable) {
			columns = (((IDataTableRenderable)driver).getDataTableColumnDefinitions());
		}
		return columns;
	}
	/**
	 * 
	 * @param userId
	 * @param name
	 * @param category
	 * @param type
	 * @return
	 */
	public static  String[] getColumnNames(String userId, String name, String category, String type) {
		String[] columnNames = null;
		DataField[] columns = getColumnDefinitions(userId, name, category, type) ;
		if(columns != null) {
			columnNames = DataField.getNames(columns);
		}
		return columnNames;
	}
	/**
	 * Marker values stored under the same key as the data or metadata they stand for. Cached
	 * values are tested with instanceof before the marker comparison, so a marker is never
	 * mistaken for a table or a column array.
	 */
	public static enum EDataTableState{
		LOADING {
			@Override
			public String toString() {
				return "LOADING";
			}
		},
		ERROR {
			@Override
			public String toString() {
				return "ERROR";
			}
		};
		public abstract String toString();
	};
}
