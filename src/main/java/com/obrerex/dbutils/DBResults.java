package com.obrerex.dbutils;

import com.obrerex.data.IDataEnumerator;
import com.obrerex.util.Logger;

import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a statement: column names and Java types, the rows, and instead of an
 * exception an error code (greater than 0 on failure) and message.
 * <p>
 * The rows are either read in full when the statement runs, or read one at a time from the
 * still open result set (see {@link DBAccess#executeQuery(String, boolean)}). Rows are walked
 * with {@link #getNextRow()} and read with {@link #getValue(int)}, or enumerated as Object[].
 */
public class DBResults implements IDataEnumerator {

	/** Code used when a failure carries no vendor error code. */
	public static final int GENERAL_ERROR_CODE = 1;

	private String[] colNames = new String[0];
	private Class[] javaTypes = new Class[0];
	private List<Object[]> rows = null;
	private int rowIndex = 0;
	private int updateCount = -1;

	private int errorCode = 0;
	private String errorMessage = null;

	private ResultSet resultSet = null;
	private Statement statement = null;
	private Connection connection = null;

	private Object[] currentRow = null;
	private Object[] nextRow = null;
	private boolean nextRowLoaded = false;

	public DBResults() {
	}

	/**
	 * Results that only carry the failure.
	 */
	public DBResults(SQLException e) {
		setError(e);
	}

	/**
	 * Reads the column definitions and, when fill is set, every row of the result set, which is
	 * closed afterwards. Otherwise the result set, its statement and (when given) the connection
	 * are kept open until the rows are read or {@link #clear()} is called.
	 */
	DBResults(ResultSet resultSet, Statement statement, Connection connection, boolean fill) throws SQLException {
		readMetaData(resultSet.getMetaData());
		if (fill) {
			rows = new ArrayList<Object[]>();
			while (resultSet.next()) {
				rows.add(readRow(resultSet));
			}
		} else {
			this.resultSet = resultSet;
			this.statement = statement;
			this.connection = connection;
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String[] getColNames() {
		return colNames;
	}

	public Class[] getJavaTypes() {
		return javaTypes;
	}

	/**
	 * The number of rows read in full, or the update count of a data changing statement. For
	 * results still read from an open result set, the rows read so far.
	 */
	public int getRowCount() {
		if (rows != null) {
			return rows.size();
		}
		return (updateCount >= 0) ? updateCount : rowIndex;
	}

	/**
	 * Moves to the next row; false when there is none.
	 */
	public boolean getNextRow() {
		if (hasMoreElements()) {
			nextElement();
			return true;
		}
		currentRow = null;
		return false;
	}

	/**
	 * The value in the given column (0 based) of the current row, or null.
	 */
	public Object getValue(int column) {
		return (currentRow != null && column >= 0 && column < currentRow.length) ? currentRow[column] : null;
	}

	public String getStringValue(int column) {
		Object value = getValue(column);
		return value == null ? null : value.toString();
	}

	public boolean hasMoreElements() {
		if (!nextRowLoaded) {
			nextRow = fetch();
			nextRowLoaded = true;
		}
		return nextRow != null;
	}

	/**
	 * The next row as Object[], which also becomes the current row; null after the last row.
	 */
	public Object[] nextElement() {
		if (!hasMoreElements()) {
			return null;
		}
		currentRow = nextRow;
		nextRow = null;
		nextRowLoaded = false;
		return currentRow;
	}

	/**
	 * Drops the rows and closes an open result set.
	 */
	public void clear() {
		if (rows != null) {
			rows.clear();
		}
		currentRow = null;
		nextRow = null;
		nextRowLoaded = true;
		closeResources();
	}

	void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	void setError(SQLException e) {
		int code = e.getErrorCode();
		errorCode = (code > 0) ? code : (code < 0 ? -code : GENERAL_ERROR_CODE);
		errorMessage = e.getLocalizedMessage();
	}

	private Object[] fetch() {
		if (rows != null) {
			return rowIndex < rows.size() ? rows.get(rowIndex++) : null;
		}
		if (resultSet == null) {
			return null;
		}
		try {
			if (resultSet.next()) {
				rowIndex++;
				return readRow(resultSet);
			}
		} catch (SQLException e) {
			setError(e);
			Logger.error("Error [" + e.getLocalizedMessage() + "] while reading the results", DBResults.class, e);
		}
		closeResources();
		return null;
	}

	private void readMetaData(ResultSetMetaData md) throws SQLException {
		int count = md.getColumnCount();
		colNames = new String[count];
		javaTypes = new Class[count];
		for (int i = 0; i < count; i++) {
			String label = md.getColumnLabel(i + 1);
			colNames[i] = (label == null || label.length() == 0) ? md.getColumnName(i + 1) : label;
			javaTypes[i] = getJavaType(md, i + 1);
		}
	}

	private static Class getJavaType(ResultSetMetaData md, int column) throws SQLException {
		int sqlType = md.getColumnType(column);
		switch (sqlType) {
		case Types.CLOB:
		case Types.NCLOB:
		case Types.LONGVARCHAR:
		case Types.LONGNVARCHAR:
			return String.class;
		case Types.BLOB:
			return byte[].class;
		default:
		}
		String className = md.getColumnClassName(column);
		if (className != null) {
			try {
				if ("byte[]".equals(className) || "[B".equals(className)) {
					return byte[].class;
				}
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				if (loader != null) {
					try {
						return loader.loadClass(className);
					} catch (ClassNotFoundException e1) {
						// falls back to Object
					}
				}
			}
		}
		return Object.class;
	}

	private Object[] readRow(ResultSet rs) throws SQLException {
		Object[] row = new Object[colNames.length];
		for (int i = 0; i < row.length; i++) {
			Object value = rs.getObject(i + 1);
			if (value instanceof Clob) {
				value = readClob((Clob) value);
			} else if (value instanceof Blob) {
				Blob blob = (Blob) value;
				value = blob.getBytes(1, (int) blob.length());
			}
			row[i] = value;
		}
		return row;
	}

	private static String readClob(Clob clob) throws SQLException {
		StringBuffer buffer = new StringBuffer();
		Reader reader = clob.getCharacterStream();
		try {
			char[] chars = new char[4096];
			int n;
			while ((n = reader.read(chars)) > 0) {
				buffer.append(chars, 0, n);
			}
		} catch (java.io.IOException e) {
			throw new SQLException(e.getLocalizedMessage());
		} finally {
			try {
				reader.close();
			} catch (java.io.IOException e) {
				// nothing left to release
			}
		}
		return buffer.toString();
	}

	private void closeResources() {
		DBUtils.close(resultSet);
		DBUtils.close(statement);
		DBUtils.close(connection);
		resultSet = null;
		statement = null;
		connection = null;
	}
}
