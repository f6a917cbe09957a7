package com.obrerex.dbutils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers around {@link DBResults} and JDBC resources.
 */
public final class DBUtils {

	private DBUtils() {
	}

	/**
	 * The rows not yet read from the results, each an Object[] of column values. Null results
	 * give null.
	 */
	public static Object[][] getResultsAsArray(DBResults results) {
		if (results == null) {
			return null;
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		while (results.hasMoreElements()) {
			rows.add(results.nextElement());
		}
		return rows.toArray(new Object[rows.size()][]);
	}

	static void close(ResultSet resultSet) {
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (SQLException e) {
				// already released
			}
		}
	}

	static void close(Statement statement) {
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				// already released
			}
		}
	}

	static void close(Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				// already released
			}
		}
	}
}
