package com.obrerex.dbutils;

import com.obrerex.util.SearchCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the SQL of one statement on a table: an insert, update, delete or select of the added
 * columns, restricted by the where clause of the search criteria. {@link #toString()} gives the
 * SQL text.
 */
public class DBRowValueDefintion {

	public static final int TYPE_INSERT = 0;
	public static final int TYPE_UPDATE = 1;
	public static final int TYPE_DELETE = 2;
	public static final int TYPE_SELECT = 3;

	private int type;
	private String tableName;
	private List<DBColumnValueDefinition> columnValues = new ArrayList<DBColumnValueDefinition>();
	private SearchCriteria searchCriteria;

	/**
	 * @param type
	 *            one of TYPE_INSERT (0), TYPE_UPDATE (1), TYPE_DELETE (2), TYPE_SELECT (3)
	 */
	public DBRowValueDefintion(int type, String tableName) {
		this.type = type;
		this.tableName = tableName;
	}

	public void addColumnValue(DBColumnValueDefinition columnValue) {
		if (columnValue != null) {
			columnValues.add(columnValue);
		}
	}

	public void setSearchCriteria(SearchCriteria searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	/**
	 * The SQL text, e.g. "INSERT INTO T (A, B) VALUES ('x', 1)" or "SELECT * FROM T where ...".
	 */
	public String toString() {
		StringBuffer sql = new StringBuffer(128);
		int count = columnValues.size();
		switch (type) {
		case TYPE_INSERT:
			sql.append("INSERT INTO ").append(tableName).append(" (");
			for (int i = 0; i < count; i++) {
				sql.append(i > 0 ? ", " : "").append(columnValues.get(i).getColumnName());
			}
			sql.append(") VALUES (");
			for (int i = 0; i < count; i++) {
				sql.append(i > 0 ? ", " : "").append(columnValues.get(i).getSQLValue());
			}
			sql.append(')');
			return sql.toString();
		case TYPE_UPDATE:
			sql.append("UPDATE ").append(tableName).append(" SET ");
			for (int i = 0; i < count; i++) {
				DBColumnValueDefinition column = columnValues.get(i);
				sql.append(i > 0 ? ", " : "").append(column.getColumnName()).append(" = ").append(column.getSQLValue());
			}
			break;
		case TYPE_DELETE:
			sql.append("DELETE FROM ").append(tableName);
			break;
		default:
			sql.append("SELECT ");
			if (count == 0) {
				sql.append('*');
			}
			for (int i = 0; i < count; i++) {
				sql.append(i > 0 ? ", " : "").append(columnValues.get(i).getColumnName());
			}
			sql.append(" FROM ").append(tableName);
		}
		String where = (searchCriteria == null) ? null : searchCriteria.getDBWhereClause();
		if (where != null && where.trim().length() > 0) {
			String trimmed = where.trim();
			if (!trimmed.toLowerCase().startsWith("where ")) {
				where = " where " + trimmed;
			} else if (!where.startsWith(" ")) {
				where = " " + where;
			}
			sql.append(where);
		}
		return sql.toString();
	}
}
