package com.obrerex.dbutils;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Hands out JDBC connections to one database (a driver class and a URL).
 */
public interface IDBConnect {

	/**
	 * An open connection; closing it gives it back.
	 */
	public Connection getConnection() throws SQLException;

	public String getDriverName();

	public String getUrl();

	public String getUserName();

	/**
	 * The database type id the connection was configured with.
	 */
	public int getDatabaseType();
}
