package com.obrerex.dbutils;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs SQL against the database of an {@link IDBConnect}. Failures of statements come back in
 * the {@link DBResults} (error code and message) rather than as exceptions.
 * <p>
 * With closeConnection set (the default) the connection goes back to the pool after each call;
 * otherwise it is kept for the next call until {@link #close()}.
 */
public class DBAccess {

	private IDBConnect dbConnect;
	private boolean closeConnection = true;
	private Connection connection = null;

	public DBAccess(IDBConnect dbConnect) {
		this(dbConnect, true);
	}

	public DBAccess(IDBConnect dbConnect, boolean closeConnection) {
		if (dbConnect == null) {
			throw new EHRuntimeException("Database connection details can not be null");
		}
		this.dbConnect = dbConnect;
		this.closeConnection = closeConnection;
	}

	public IDBConnect getDBConnect() {
		return dbConnect;
	}

	public void setCloseConnection(boolean closeConnection) {
		this.closeConnection = closeConnection;
	}

	/**
	 * The open connection of this access, opening one when needed.
	 * 
	 * @throws EHRuntimeException
	 *             when no connection can be had
	 */
	public Connection getConnection() {
		try {
			return openConnection();
		} catch (SQLException e) {
			throw new EHRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * True when a working connection can be had.
	 */
	public boolean validate() {
		boolean valid = false;
		try {
			Connection con = openConnection();
			try {
				valid = con.isValid(10);
			} catch (AbstractMethodError e) {
				valid = !con.isClosed() && con.getMetaData() != null;
			} catch (SQLException e) {
				valid = !con.isClosed() && con.getMetaData() != null;
			}
		} catch (SQLException e) {
			Logger.warn("Database [" + dbConnect.getUrl() + "] is not available: " + e.getLocalizedMessage(),
					DBAccess.class);
			closeConnection();
		} finally {
			release();
		}
		return valid;
	}

	public DBResults executeQuery(String sql) {
		return executeQuery(sql, true);
	}

	/**
	 * Runs a query. With fillResultSet all rows are read at once; otherwise they are read while
	 * the results are enumerated, and the statement (and the connection, when it is closed
	 * after each call) stay open until then or until {@link DBResults#clear()}.
	 */
	public DBResults executeQuery(String sql, boolean fillResultSet) {
		Statement statement = null;
		ResultSet resultSet = null;
		boolean handedOver = false;
		try {
			Connection con = openConnection();
			statement = con.createStatement();
			resultSet = statement.executeQuery(sql);
			DBResults results;
			if (fillResultSet) {
				results = new DBResults(resultSet, statement, null, true);
			} else {
				Connection owned = null;
				if (closeConnection) {
					owned = con;
					connection = null;
				}
				results = new DBResults(resultSet, statement, owned, false);
				handedOver = true;
			}
			return results;
		} catch (SQLException e) {
			Logger.error("Error [" + e.getLocalizedMessage() + "] while executing the query [" + sql + "]",
					DBAccess.class, e);
			return new DBResults(e);
		} finally {
			if (!handedOver) {
				DBUtils.close(resultSet);
				DBUtils.close(statement);
				release();
			}
		}
	}

	/**
	 * Runs a data changing statement; the row count of the results holds the update count.
	 */
	public DBResults execute(String sql) {
		Statement statement = null;
		DBResults results = new DBResults();
		try {
			statement = openConnection().createStatement();
			boolean hasResultSet = statement.execute(sql);
			results.setUpdateCount(hasResultSet ? 0 : statement.getUpdateCount());
		} catch (SQLException e) {
			Logger.error("Error [" + e.getLocalizedMessage() + "] while executing [" + sql + "]", DBAccess.class, e);
			results.setError(e);
		} finally {
			DBUtils.close(statement);
			release();
		}
		return results;
	}

	/**
	 * The column names and types of a table or a query, without rows.
	 */
	public DBResults getColumnMetaDataResults(String source, boolean isQuery) {
		String sql = isQuery ? source : "SELECT * FROM " + source;
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			statement = openConnection().createStatement();
			statement.setMaxRows(1);
			resultSet = statement.executeQuery(sql);
			DBResults results = new DBResults(resultSet, statement, null, true);
			results.clear();
			return results;
		} catch (SQLException e) {
			Logger.error("Error [" + e.getLocalizedMessage() + "] while reading the columns of [" + source + "]",
					DBAccess.class, e);
			return new DBResults(e);
		} finally {
			DBUtils.close(resultSet);
			DBUtils.close(statement);
			release();
		}
	}

	public String[] getTableNames() {
		return getTableNames(null);
	}

	/**
	 * The names of the tables and views, of the given schema when one is named.
	 */
	public String[] getTableNames(String schema) {
		List<String> names = new ArrayList<String>();
		ResultSet resultSet = null;
		try {
			DatabaseMetaData md = openConnection().getMetaData();
			resultSet = md.getTables(null, schema, "%", new String[] {"TABLE", "VIEW"});
			while (resultSet.next()) {
				names.add(resultSet.getString("TABLE_NAME"));
			}
		} catch (SQLException e) {
			Logger.error("Error [" + e.getLocalizedMessage() + "] while reading the table names", DBAccess.class, e);
		} finally {
			DBUtils.close(resultSet);
			release();
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * The column names of a table, in table order.
	 */
	public String[] getColumnNames(String tableName) {
		DBResults results = getColumnMetaDataResults(tableName, false);
		return results.getErrorCode() > 0 ? null : results.getColNames();
	}

	/**
	 * The column names a query returns.
	 */
	public String[] getColumnNamesByQuery(String sql) {
		DBResults results = getColumnMetaDataResults(sql, true);
		return results.getErrorCode() > 0 ? null : results.getColNames();
	}

	/**
	 * Gives the kept connection back to the pool.
	 */
	public void closeConnection() {
		DBUtils.close(connection);
		connection = null;
	}

	public void close() {
		closeConnection();
	}

	private Connection openConnection() throws SQLException {
		if (connection != null) {
			boolean closed;
			try {
				closed = connection.isClosed();
			} catch (SQLException e) {
				closed = true;
			}
			if (!closed) {
				return connection;
			}
		}
		connection = dbConnect.getConnection();
		return connection;
	}

	private void release() {
		if (closeConnection) {
			closeConnection();
		}
	}
}
