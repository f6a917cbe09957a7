/*
 * Hands out JDBC connections from commons-dbcp pools kept in one static map keyed by pool name, so
 * every instance with the same name shares one pool. The constructor only captures the properties
 * and derives the name. The pool is built on the first getConnection for that name, from the
 * settings of whichever instance asks first; later instances with the same name reuse it and their
 * own settings are not applied. shutDownPool removes and closes the pool, and the next
 * getConnection for that name builds a new one.
 */
package com.obrerex.dbutils;

import com.obrerex.util.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * Connections from a commons-dbcp pool. Pools are shared by name: the "database.cp.name"
 * property, or, without one, the driver, URL and user name together.
 * <p>
 * Properties read: database.driver, database.url, database.username, database.password and
 * the pool settings database.cp.initialsize, .maxactive, .maxidle, .minidle, .maxwaittime (ms),
 * .validationquery, .testonborrow, .testWhileIdle, .defaultautocommit and .customproperties
 * ("name=value;name=value", handed to the driver).
 */
public class PooledConnection implements IDBConnect, IPooledConnection {

	/**
	 * Property keys read by the constructor and createDataSource; DBConnectionFactory uses them to
	 * build a Properties object from separate arguments.
	 */
	public static final String PROP_DRIVER = "database.driver";
	public static final String PROP_URL = "database.url";
	public static final String PROP_USERNAME = "database.username";
	public static final String PROP_PASSWORD = "database.password";
	public static final String PROP_CP_NAME = "database.cp.name";
	public static final String PROP_CP_INITIAL_SIZE = "database.cp.initialsize";
	public static final String PROP_CP_MAX_ACTIVE = "database.cp.maxactive";
	public static final String PROP_CP_MAX_IDLE = "database.cp.maxidle";
	public static final String PROP_CP_MIN_IDLE = "database.cp.minidle";
	public static final String PROP_CP_MAX_WAIT = "database.cp.maxwaittime";
	public static final String PROP_CP_VALIDATION_QUERY = "database.cp.validationquery";
	public static final String PROP_CP_TEST_ON_BORROW = "database.cp.testonborrow";
	public static final String PROP_CP_TEST_WHILE_IDLE = "database.cp.testWhileIdle";
	public static final String PROP_CP_DEFAULT_AUTO_COMMIT = "database.cp.defaultautocommit";
	public static final String PROP_CP_CUSTOM_PROPERTIES = "database.cp.customproperties";

	/**
	 * Shared by all instances. HashMap is not thread safe, so every read and write synchronizes on
	 * this map.
	 */
	private static final Map<String, BasicDataSource> POOLS = new HashMap<String, BasicDataSource>();

	private final int databaseType;
	private final String poolName;
	private final String driverName;
	private final String url;
	private final String userName;
	private final Properties properties;

	public PooledConnection(int databaseType, Properties properties) {
		this.databaseType = databaseType;
		// A null argument becomes an empty Properties, so later getProperty calls need no null
		// checks. The given object is kept, not copied, so changes to it before the pool is built
		// affect the pool.
		this.properties = (properties == null) ? new Properties() : properties;
		this.driverName = trim(this.properties.getProperty(PROP_DRIVER));
		this.url = trim(this.properties.getProperty(PROP_URL));
		this.userName = trim(this.properties.getProperty(PROP_USERNAME));
		String name = trim(this.properties.getProperty(PROP_CP_NAME));
		// Without a pool name the key joins the three values, and a missing value appears as the
		// text "null": driver "D", URL "jdbc:x" and no user give "D|jdbc:x|null".
		this.poolName = (name != null) ? name : driverName + '|' + url + '|' + userName;
	}

	public Connection getConnection() throws SQLException {
		return getDataSource().getConnection();
	}

	public String getDriverName() {
		return driverName;
	}

	public String getUrl() {
		return url;
	}

	public String getUserName() {
		return userName;
	}

	public int getDatabaseType() {
		return databaseType;
	}

	public String getPoolName() {
		return poolName;
	}

	public void shutDownPool() {
		shutDownPool(poolName);
	}

	/**
	 * Closes the pool of the given name, if there is one.
	 */
	public static void shutDownPool(String poolName) {
		BasicDataSource dataSource = null;
		// Only the removal is done under the lock; the pool is closed after the lock is released,
		// so other threads can get connections meanwhile.
		synchronized (POOLS) {
			if (poolName != null) {
				dataSource = POOLS.remove(poolName);
			}
		}
		if (dataSource != null) {
			try {
				dataSource.close();
				if (Logger.isInfoEnabled(PooledConnection.class)) {
					Logger.info("Connection pool [" + poolName + "] shut down", PooledConnection.class);
				}
			} catch (SQLException e) {
				Logger.error("Error [" + e.getLocalizedMessage() + "] while shutting down the pool [" + poolName + "]",
						PooledConnection.class, e);
			}
		}
	}

	private BasicDataSource getDataSource() throws SQLException {
		synchronized (POOLS) {
			BasicDataSource dataSource = POOLS.get(poolName);
			if (dataSource == null) {
				// The URL is checked only when a pool is created, so an instance without a URL
				// still gets an existing pool of the same name.
				if (url == null) {
					throw new SQLException("No database URL given for the connection pool [" + poolName + "]");
				}
				dataSource = createDataSource();
				POOLS.put(poolName, dataSource);
			}
			return dataSource;
		}
	}

	private BasicDataSource createDataSource() {
		BasicDataSource ds = new BasicDataSource();
		if (driverName != null) {
			ds.setDriverClassName(driverName);
			// Lets the pool load the driver class through the calling thread's class loader.
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader != null) {
				ds.setDriverClassLoader(loader);
			}
		}
		ds.setUrl(url);
		if (userName != null) {
			ds.setUsername(userName);
		}
		// Unlike the other values, the password is not trimmed, so surrounding spaces are kept.
		String password = properties.getProperty(PROP_PASSWORD);
		if (password != null) {
			ds.setPassword(password);
		}
		// Each setting is applied only when present and parseable; otherwise the BasicDataSource
		// default stays.
		Integer value = getInt(PROP_CP_INITIAL_SIZE);
		if (value != null) {
			ds.setInitialSize(value.intValue());
		}
		value = getInt(PROP_CP_MAX_ACTIVE);
		if (value != null) {
			ds.setMaxActive(value.intValue());
		}
		value = getInt(PROP_CP_MAX_IDLE);
		if (value != null) {
			ds.setMaxIdle(value.intValue());
		}
		value = getInt(PROP_CP_MIN_IDLE);
		if (value != null) {
			ds.setMinIdle(value.intValue());
		}
		value = getInt(PROP_CP_MAX_WAIT);
		if (value != null) {
			ds.setMaxWait(value.longValue());
		}
		String text = trim(properties.getProperty(PROP_CP_VALIDATION_QUERY));
		if (text != null) {
			ds.setValidationQuery(text);
		}
		text = trim(properties.getProperty(PROP_CP_TEST_ON_BORROW));
		if (text != null) {
			// Boolean.valueOf is true only for "true" in any case, so a value such as "yes" sets
			// false.
			ds.setTestOnBorrow(Boolean.valueOf(text).booleanValue());
		}
		text = trim(properties.getProperty(PROP_CP_TEST_WHILE_IDLE));
		if (text != null) {
			ds.setTestWhileIdle(Boolean.valueOf(text).booleanValue());
		}
		text = trim(properties.getProperty(PROP_CP_DEFAULT_AUTO_COMMIT));
		if (text != null) {
			ds.setDefaultAutoCommit(Boolean.valueOf(text).booleanValue());
		}
		text = trim(properties.getProperty(PROP_CP_CUSTOM_PROPERTIES));
		if (text != null) {
			ds.setConnectionProperties(text);
		}
		return ds;
	}

	private Integer getInt(String key) {
		String text = trim(properties.getProperty(key));
		if (text != null) {
			try {
				// A value such as " 10 " is trimmed and gives 10; "ten" logs a warning and gives
				// null, so the setting is skipped.
				return Integer.valueOf(text);
			} catch (NumberFormatException e) {
				Logger.warn("Ignoring the invalid value [" + text + "] of [" + key + "]", PooledConnection.class);
			}
		}
		return null;
	}

	private static String trim(String value) {
		if (value == null) {
			return null;
		}
		value = value.trim();
		// Empty or whitespace-only values become null, so they count as unset everywhere.
		return value.length() == 0 ? null : value;
	}
}
