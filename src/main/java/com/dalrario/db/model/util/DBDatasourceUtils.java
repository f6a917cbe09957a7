package com.dalrario.db.model.util;

import com.obrerex.dbutils.DBAccess;
import com.obrerex.dbutils.DBConnectionFactory;
import com.obrerex.dbutils.IDBConnect;
import com.obrerex.dbutils.PooledConnection;
import com.obrerex.util.Logger;
import com.dalrario.db.config.model.DatabaseConfigurations;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Access to the J2EE data sources configured in the database (DatabaseConfigurations): each is
 * reached through a connection pool named after the data source.
 */
public final class DBDatasourceUtils {

	private DBDatasourceUtils() {
	}

	/**
	 * @return access to the data source that closes its connection after each statement, null
	 *         when the data source is not configured
	 */
	public static DBAccess getDBAccess(String datasourceName) {
		return getDBAccess(datasourceName, true);
	}

	/**
	 * @param closeConnection whether the connection is closed after each statement
	 * @return access to the data source, null when the data source is not configured
	 */
	public static DBAccess getDBAccess(String datasourceName, boolean closeConnection) {
		DatabaseConfigurations configuration = DataModelsCacheHelper.getDatabaseConfiguration(datasourceName);
		if (configuration == null) {
			Logger.error("The data source [" + datasourceName + "] is not configured", DBDatasourceUtils.class);
			return null;
		}
		int databaseType = configuration.getDatabaseTypeId() == null ? 0 : configuration.getDatabaseTypeId().intValue();
		IDBConnect connect = DBConnectionFactory.getDBConnectionClass(databaseType, getProperties(configuration));
		return connect == null ? null : new DBAccess(connect, closeConnection);
	}

	/**
	 * @return the names of all configured data sources
	 */
	public static String[] getAllDatasourceNames() {
		List rows = DataModelsCache.getInstance().retrieve(DatabaseConfigurations.class.getName());
		List<String> names = new ArrayList<String>();
		int size = rows == null ? 0 : rows.size();
		for (int i = 0; i < size; i++) {
			String name = ((DatabaseConfigurations) rows.get(i)).getDatasourceName();
			if (name != null) {
				names.add(name.trim());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * The connection and pool properties of a configured data source; the password is stored
	 * encrypted when passwords are secured.
	 */
	private static Properties getProperties(DatabaseConfigurations configuration) {
		Properties properties = new Properties();
		// no driver class: the database type names a kind of database ("MY SQL", "Oracle" ...), not a
		// driver class, so the driver is the one registered for the URL
		put(properties, PooledConnection.PROP_CP_NAME, configuration.getDatasourceName().trim());
		put(properties, PooledConnection.PROP_URL, configuration.getUrl());
		put(properties, PooledConnection.PROP_USERNAME, configuration.getUserName());
		String password = configuration.getPassword();
		if (password != null && SecurityDBUtils.isPasswordSecured()) {
			String decrypted = SecurityDBUtils.getDecreptedPassword(password);
			password = decrypted == null ? password : decrypted;
		}
		put(properties, PooledConnection.PROP_PASSWORD, password);
		put(properties, PooledConnection.PROP_CP_INITIAL_SIZE, configuration.getInitialSize());
		put(properties, PooledConnection.PROP_CP_MAX_ACTIVE, configuration.getMaxActive());
		put(properties, PooledConnection.PROP_CP_MAX_IDLE, configuration.getMaxIdle());
		put(properties, PooledConnection.PROP_CP_MIN_IDLE, configuration.getMinIdle());
		put(properties, PooledConnection.PROP_CP_MAX_WAIT, configuration.getMaxWait());
		put(properties, PooledConnection.PROP_CP_VALIDATION_QUERY, configuration.getValidationQuery());
		put(properties, PooledConnection.PROP_CP_TEST_ON_BORROW, configuration.getTestOnBorrow());
		put(properties, PooledConnection.PROP_CP_TEST_WHILE_IDLE, configuration.getTestWhileIdle());
		put(properties, PooledConnection.PROP_CP_DEFAULT_AUTO_COMMIT, configuration.getDefaultAutoCommit());
		put(properties, PooledConnection.PROP_CP_CUSTOM_PROPERTIES, configuration.getConnectionProperties());
		return properties;
	}

	private static void put(Properties properties, String name, Object value) {
		if (value != null && value.toString().trim().length() > 0) {
			properties.setProperty(name, value.toString().trim());
		}
	}
}
