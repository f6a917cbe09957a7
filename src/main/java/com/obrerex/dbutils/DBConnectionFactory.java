package com.obrerex.dbutils;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.PropertyFilesFactory;

import java.util.Properties;

/**
 * Builds the connection source for a database from a properties file, from a driver and URL,
 * or from connection properties (see {@link PooledConnection} for the property names).
 */
public final class DBConnectionFactory {

	private DBConnectionFactory() {
	}

	/**
	 * Reads the connection properties from the named properties file.
	 */
	public static IDBConnect getDBConnectionClass(int databaseType, String propertiesFile) {
		Properties properties = PropertyFilesFactory.getInstance().getProperties(propertiesFile);
		if (properties == null) {
			throw new EHRuntimeException("Database properties file [" + propertiesFile + "] could not be read");
		}
		return getDBConnectionClass(databaseType, properties);
	}

	public static IDBConnect getDBConnectionClass(int databaseType, String driverName, String url, String userName,
			String password) {
		Properties properties = new Properties();
		if (driverName != null) {
			properties.setProperty(PooledConnection.PROP_DRIVER, driverName);
		}
		if (url != null) {
			properties.setProperty(PooledConnection.PROP_URL, url);
		}
		if (userName != null) {
			properties.setProperty(PooledConnection.PROP_USERNAME, userName);
		}
		if (password != null) {
			properties.setProperty(PooledConnection.PROP_PASSWORD, password);
		}
		return getDBConnectionClass(databaseType, properties);
	}

	public static IDBConnect getDBConnectionClass(int databaseType, Properties properties) {
		return new PooledConnection(databaseType, properties);
	}
}
