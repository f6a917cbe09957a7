package com.obrerex.pi;

import com.obrerex.dbutils.DBAccess;
import com.obrerex.dbutils.DBConnectionFactory;
import com.obrerex.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the attributes of PI points (tags) from the PIPOINT table of a PI server.
 */
public class PITagMetaDataLoader implements IPIConstants {

	private static final String WILD_CARD = "*";

	private static final String SQL_WILD_CARD = "%";

	private DBAccess dbAccess = null;

	/**
	 * Connects to the PI server of the given JDBC driver and URL.
	 */
	public PITagMetaDataLoader(String driverName, String url, String userId, String password) {
		this(new DBAccess(DBConnectionFactory.getDBConnectionClass(PI_DATABASE_TYPE, driverName, url, userId, password)));
	}

	public PITagMetaDataLoader(DBAccess dbAccess) {
		this.dbAccess = dbAccess;
	}

	/**
	 * Finds the points whose tag matches the given one, in which * (or %) stands for any text;
	 * no tag finds all points.
	 * 
	 * @return the points ordered by tag
	 */
	public List<PITagMetaData> searchByTag(String tag) {
		String pattern = StringUtils.isNull(tag) ? SQL_WILD_CARD : tag.trim().replace(WILD_CARD, SQL_WILD_CARD);
		List<Object> parameters = new ArrayList<Object>();
		parameters.add(pattern);
		return load("SELECT * FROM " + TABLE_PIPOINT + " WHERE " + COLUMN_TAG + " LIKE ? ORDER BY " + COLUMN_TAG, parameters);
	}

	/**
	 * Reads the points of the given tags.
	 */
	public List<PITagMetaData> loadTags(String[] tags) {
		if (tags == null || tags.length == 0) {
			return Collections.emptyList();
		}
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(TABLE_PIPOINT).append(" WHERE ").append(COLUMN_TAG)
				.append(" IN (");
		List<Object> parameters = new ArrayList<Object>();
		for (int i = 0; i < tags.length; i++) {
			sql.append(i == 0 ? "?" : ", ?");
			parameters.add(tags[i]);
		}
		sql.append(')');
		return load(sql.toString(), parameters);
	}

	/**
	 * Reads the points that the given query (on PIPOINT) selects.
	 */
	public List<PITagMetaData> load(String query) {
		return load(query, null);
	}

	private List<PITagMetaData> load(String query, List<Object> parameters) {
		PIQuery result = PIQuery.execute(dbAccess, query, parameters, true);
		int tagColumn = result.getColumnIndex(COLUMN_TAG);
		int descriptionColumn = result.getColumnIndex(COLUMN_DESCRIPTOR);
		int pointTypeColumn = result.getColumnIndex(COLUMN_POINTTYPE);
		int engUnitsColumn = result.getColumnIndex(COLUMN_ENGUNITS);
		List<PITagMetaData> tags = new ArrayList<PITagMetaData>();
		if (tagColumn < 0) {
			return tags;
		}
		for (Object[] row : result.getRows()) {
			if (row[tagColumn] == null) {
				continue;
			}
			PITagMetaData metaData = new PITagMetaData(row[tagColumn].toString().trim(), getString(row, descriptionColumn));
			metaData.setPointType(getString(row, pointTypeColumn));
			metaData.setEngUnits(getString(row, engUnitsColumn));
			tags.add(metaData);
		}
		return tags;
	}

	private static String getString(Object[] row, int column) {
		return (column < 0 || row[column] == null) ? null : row[column].toString();
	}
}
