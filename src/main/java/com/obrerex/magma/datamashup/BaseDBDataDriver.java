/*
 * Base for database-backed geo data drivers: it builds a DBAccess from a DBDataSource and turns
 * the driver's search criteria into criteria on database columns. To connect, it tries a named
 * primary datasource, then a named secondary one, firing a DATASOURCE_FAILURE system event on each
 * failure. Without a named datasource, it builds the connection from a properties file or from an
 * explicit driver, URL and credentials. Field names in criteria map to columns through the input
 * first, then the data element mapping, then the name itself.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.dbutils.DBAccess;
import com.obrerex.dbutils.DBConnectionFactory;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.SearchCriteria;
import com.obrerex.util.SearchCriteriaHelper;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.DBDatasourceUtils;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.util.Date;

public abstract class BaseDBDataDriver extends BaseGeoDataDriver {
	public BaseDBDataDriver(IGeoDataSource datasource) {
		super(datasource);
	}

	/**
	 * Returns null when dataSource is null; a named datasource that cannot be validated ends in
	 * EHRuntimeException rather than null.
	 */
	protected DBAccess createDBAccess(DBDataSource dataSource) {
		DBAccess access = null;
		if (dataSource != null) {
			if (!StringUtils.isNull(dataSource.getPrimaryDatasource())) {
				access = DBDatasourceUtils.getDBAccess(dataSource.getPrimaryDatasource(), dataSource.isAutoCloseConnection());
				// The secondary is tried only when one is configured and the primary access is
				// missing or fails validate().
				if (!StringUtils.isNull(dataSource.getSecondaryDatasource()) && ((access == null) || !access.validate())) {
					SystemEventsManager.getInstance().getListeners();
					SystemEventsManager.getInstance().fireEvent(new SystemEvent(ESystemEventType.DATASOURCE_FAILURE.toString(), "Using the secondary datasource = [" + dataSource.getSecondaryDatasource() +
							"] as the primary datasource = [" + dataSource.getPrimaryDatasource() + "] is down", "SystemEventsAlert", 
							BaseDBDataDriver.class, new Date()));
				
					access = DBDatasourceUtils.getDBAccess(dataSource.getSecondaryDatasource(), dataSource.isAutoCloseConnection());
				}
				
				// Reached after any fallback; with no secondary configured, a failing primary
				// comes straight here.
				if ((access == null) || !access.validate()) {
					SystemEventsManager.getInstance().fireEvent(new SystemEvent(ESystemEventType.DATASOURCE_FAILURE.toString(), "The datasources primary datasource = [" + dataSource.getPrimaryDatasource() +
						"], secondary datasource = [" + dataSource.getSecondaryDatasource() + "] are down", "SystemEventsAlert", 
						BaseDBDataDriver.class, new Date()));
					throw new EHRuntimeException("The datasources primary datasource = [" + dataSource.getPrimaryDatasource() +
							"], secondary datasource = [" + dataSource.getSecondaryDatasource() + "] are down");
				}
			}
			else if (!StringUtils.isNull(dataSource.getPropertiesFile()))
				access = new DBAccess(DBConnectionFactory.getDBConnectionClass(dataSource.getDatabaseType(), dataSource.getPropertiesFile()), dataSource.isAutoCloseConnection());
			else
				access = new DBAccess(DBConnectionFactory.getDBConnectionClass(dataSource.getDatabaseType(), dataSource.getDriverName(), dataSource.getUrl(), 
					dataSource.getUserId(), dataSource.getPassword()), dataSource.isAutoCloseConnection());
		}
		
		return access;
	}

	protected SearchCriteria getDBSearchCriteria(IGeoDBDataInput input) {
		SearchCriteria criteria = null, srcCriteria = getSearchCriteria();
		
		if (srcCriteria != null) {
			SearchCriteriaHelper[] srcCriteriaHelpers = srcCriteria.getSearchCritera();
			int len = srcCriteriaHelpers == null ? 0 : srcCriteriaHelpers.length;
			SearchCriteriaHelper helper = null;
			Object[][] conditions = null; 
			Object val = null;
			String colName = null;
			// With no source criteria or no helpers, the result stays null rather than an empty
			// SearchCriteria.
			if (len > 0) {
				criteria = new SearchCriteria();
				for (int i = 0; i < len; i++) {
					colName = getDBColumnName(input, srcCriteriaHelpers[i].getFieldName());
					if (StringUtils.isNull(colName))
						colName = srcCriteriaHelpers[i].getFieldName();
						
					if (!StringUtils.isNull(colName)) {
						helper = new SearchCriteriaHelper(colName);
						conditions = srcCriteriaHelpers[i].getSearchConditions();
						if (conditions != null) {
							for (int j = 0; j < conditions.length; j++) {
								// Each condition row is read as [field, operator as Integer,
								// value] and rebuilt with the column name in front.
								int operator = ((Integer)conditions[j][1]).intValue();
								val = conditions[j][2];
								// wildcard search: "*" becomes the database wildcard "%"
								if (operator == 2) {
									// For example new*york becomes new%york; non-String values and
									// strings without a star pass through unchanged.
									if ((val instanceof String) && (((String)val).indexOf("*") >= 0))
										val = ((String)val).replace("*", "%").trim();
								}
							
								helper.addSearchCondition(new Object[]{colName, conditions[j][1], val});
							}
		
							// A helper is added only when its source had conditions, so a field
							// without conditions is dropped from the result.
							criteria.addCritirea(helper);
						}
					}
				}
			}
		}
		
		return criteria;
	}

	protected String getDBColumnName(IGeoDBDataInput input, String feildName) {
		String colName = null;
		if (input != null)
			colName = input.geDatabaseColumn(feildName);
		if (StringUtils.isNull(colName))
			colName = getDataElementByAttribute(feildName);
		if (StringUtils.isNull(colName)) //the attribute name itself may be the column name
			colName = feildName;
		return colName;
	}
	
}
