package com.obrerex.pi;

import com.obrerex.dbutils.DBAccess;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Runs a query with parameters on the connection of a {@link DBAccess} and keeps the column names
 * and rows of its result.
 */
final class PIQuery {

	private String[] columns = new String[0];

	private List<Object[]> rows = new ArrayList<Object[]>();

	private PIQuery() {
	}

	/**
	 * Runs the query.
	 * 
	 * @param parameters the values of the ? of the query, in order (a Date is bound as a time
	 *            stamp)
	 * @param closeConnection whether the connection goes back to the pool afterwards
	 * @throws EHRuntimeException when the query fails
	 */
	static PIQuery execute(DBAccess dbAccess, String sql, List<Object> parameters, boolean closeConnection) {
		if (dbAccess == null) {
			throw new EHRuntimeException("No PI database access given to run [" + sql + "]");
		}
		if (Logger.isDebugEnabled(PIQuery.class)) {
			Logger.debug("PI query = [" + sql + "], parameters = " + parameters, PIQuery.class);
		}
		PIQuery query = new PIQuery();
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			Connection connection = dbAccess.getConnection();
			statement = connection.prepareStatement(sql);
			int count = parameters == null ? 0 : parameters.size();
			for (int i = 0; i < count; i++) {
				Object parameter = parameters.get(i);
				if (parameter instanceof Date && !(parameter instanceof Timestamp)) {
					parameter = new Timestamp(((Date) parameter).getTime());
				}
				statement.setObject(i + 1, parameter);
			}
			resultSet = statement.executeQuery();
			ResultSetMetaData metaData = resultSet.getMetaData();
			int columnCount = metaData.getColumnCount();
			query.columns = new String[columnCount];
			for (int i = 0; i < columnCount; i++) {
				String label = metaData.getColumnLabel(i + 1);
				query.columns[i] = (label == null || label.length() == 0) ? metaData.getColumnName(i + 1) : label;
			}
			while (resultSet.next()) {
				Object[] row = new Object[columnCount];
				for (int i = 0; i < columnCount; i++) {
					Object value = resultSet.getObject(i + 1);
					if (value instanceof Clob) {
						Clob clob = (Clob) value;
						value = clob.getSubString(1, (int) clob.length());
					}
					row[i] = value;
				}
				query.rows.add(row);
			}
		} catch (SQLException e) {
			throw new EHRuntimeException("Error [" + e.getLocalizedMessage() + "] while running the PI query [" + sql + "]", e);
		} finally {
			close(resultSet, statement);
			if (closeConnection) {
				dbAccess.closeConnection();
			}
		}
		return query;
	}

	String[] getColumns() {
		return columns;
	}

	List<Object[]> getRows() {
		return rows;
	}

	/**
	 * @return the index of the column of the given name (in any case), -1 when there is none
	 */
	int getColumnIndex(String name) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] != null && columns[i].trim().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	private static void close(ResultSet resultSet, PreparedStatement statement) {
		try {
			if (resultSet != null) {
				resultSet.close();
			}
		} catch (SQLException e) {
			// released with the statement
		}
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
			// already released
		}
	}
}
