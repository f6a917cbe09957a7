/*
 * Builds a column-metadata query. It takes the per-database-type template from the data model
 * cache and replaces its table name placeholder with either an input query or an expression built
 * from a table name.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.dbutils.DBRowValueDefintion;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.DatabaseTypesMaster;
import com.dalrario.db.model.util.DataModelsCacheHelper;

/**
 * Metadata utils helps in retrieving data from metadata
 * 
 * 
 */
public final class MetaDataUtils {

	/**
	 * This is the placeholder text in the template that the query or table expression replaces.
	 */
	private static final String KEY_TABLE_NAME = "table_name";

	/**
	 * Returns the meta data query
	 * 
	 * @param dbDriver
	 * @return the meta data query
	 */
	public static String getMetaDataQuery(DBDataDriver dbDriver) {
		String metaDataQuery = null;
		if (dbDriver != null) {
			DBDataSource dds = ((DBDataSource) dbDriver.getDataSource());
			if (dds != null) {
				String columnsQuery = getColumnsQuery(dds.getDatabaseType());
				if (!StringUtils.isNull(columnsQuery)) {
					IDBDataInput input = (IDBDataInput) dbDriver.getDataInput();
					if (input != null) {
						metaDataQuery = input.getQuery();
						// An explicit query wins, and the table name is used only when no query is
						// set.
						if (StringUtils.isNull(metaDataQuery)) {
							String tableName = input.getTableName();
							if (!StringUtils.isNull(tableName)) {
								DBRowValueDefintion dbRowValueDef = new DBRowValueDefintion(3, tableName);
								metaDataQuery = dbRowValueDef.toString();
							}
						}
					}

					if (!StringUtils.isNull(metaDataQuery)) {
						metaDataQuery = StringUtils.replaceAll(columnsQuery, KEY_TABLE_NAME, metaDataQuery);
					}
				}
			}
		}
		// The result is null when the driver, data source or template is missing, or when neither
		// a query nor a table name is available.
		return metaDataQuery;
	}

	public static String getMetaDataQuery(int databaseType, String tableName, String queryS) {
		String metaDataQuery = getColumnsQuery(databaseType);
		String query = null;
		query = queryS;
		// The table name is turned into an expression only when a template exists and no query was
		// given.
		if (!StringUtils.isNull(metaDataQuery) && StringUtils.isNull(query)) {
			DBRowValueDefintion dbRowValueDef = new DBRowValueDefintion(3, tableName);
			query = dbRowValueDef.toString();
		}
		if (!StringUtils.isNull(query)) {
			query = StringUtils.replaceAll(metaDataQuery, KEY_TABLE_NAME, query);
		}

		return query;
	}

	public static String getColumnsQuery(int databaseType) {
		DatabaseTypesMaster dtm = DataModelsCacheHelper.getDatabaseType(databaseType);
		// The result is null when the cache has no entry for the type.
		return dtm != null ? dtm.getAllColumnsQry() : null;
	}
}
