package com.obrerex.pi;

import com.obrerex.constants.CommonConstants;
import com.obrerex.dbutils.DBAccess;
import com.obrerex.dbutils.DBConnectionFactory;
import com.obrerex.dbutils.IDBConnect;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the values of PI tags through the SQL interface of a PI server (a JDBC data source):
 * by a query, by search criteria (tags, time range, value, status, time step) or by a tag input.
 * The values read are handed as {@link PIData} to the registered {@link IPIDataListener}s.
 * <p>
 * The attributes of the points (PIPOINT) can be loaded once per server, by the default query or
 * by a given one; they are kept for all fetchers of that server and tell the digital tags.
 */
public class PIDataFetcher implements IPIConstants {

	private static final String SELECT = "SELECT";

	private static final String ALL_COLUMNS = "*";

	private static final String DEFAULT_METADATA_QUERY = "SELECT * FROM " + TABLE_PIPOINT;

	/** the formats of the times a PI server reads and writes */
	private static final String[] TIME_FORMATS = {PI_DATE_FORMAT, "dd-MMM-yy HH:mm:ss", "dd-MMM-yy HH:mm",
			"dd-MMM-yy", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", "MM/dd/yyyy", "yyyy-MM-dd HH:mm:ss.SSS",
			"yyyy-MM-dd HH:mm:ss"};

	private static final double SECONDS_PER_MINUTE = 60;

	private static final double SECONDS_PER_HOUR = 3600;

	private static final double SECONDS_PER_DAY = 86400;

	/** point attributes by tag, kept per server */
	private static final Map<String, Map<String, PITagMetaData>> META_DATA = new HashMap<String, Map<String, PITagMetaData>>();

	private DBAccess dbAccess = null;

	private boolean autoCloseConnection = true;

	private String[] columnsToFetch = null;

	private PIDataSearchCriteria searchCriteria = null;

	private final List<IPIDataListener> listeners = new CopyOnWriteArrayList<IPIDataListener>();

	/**
	 * @param loadMetaData whether the attributes of all points are (re)loaded
	 */
	public PIDataFetcher(DBAccess dbAccess, boolean loadMetaData) {
		this(dbAccess, loadMetaData ? DEFAULT_METADATA_QUERY : null);
	}

	/**
	 * @param metaDataQuery the query on PIPOINT whose points' attributes are (re)loaded, null for
	 *            none
	 */
	public PIDataFetcher(DBAccess dbAccess, String metaDataQuery) {
		if (dbAccess == null) {
			throw new EHRuntimeException("The PI database access can not be null");
		}
		this.dbAccess = dbAccess;
		if (!StringUtils.isNull(metaDataQuery)) {
			loadMetaData(metaDataQuery);
		}
	}

	/**
	 * @param propertiesFile the properties file naming the PI server's JDBC driver, URL and user
	 */
	public PIDataFetcher(String propertiesFile, boolean loadMetaData) {
		this(createDBAccess(propertiesFile), loadMetaData);
	}

	public PIDataFetcher(String propertiesFile, String metaDataQuery) {
		this(createDBAccess(propertiesFile), metaDataQuery);
	}

	private static DBAccess createDBAccess(String propertiesFile) {
		if (StringUtils.isNull(propertiesFile)) {
			throw new EHRuntimeException("The PI database properties file can not be null");
		}
		return new DBAccess(DBConnectionFactory.getDBConnectionClass(PI_DATABASE_TYPE, propertiesFile));
	}

	public void addDataListener(IPIDataListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Sets the columns read by the search criteria, all columns when none are set.
	 */
	public void setColumnsToFetch(String[] columnsToFetch) {
		this.columnsToFetch = columnsToFetch;
	}

	/**
	 * Sets the criteria used when a fetch is given none.
	 */
	public void setSearchCriteria(PIDataSearchCriteria searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	public PIDataSearchCriteria getSearchCriteria() {
		return searchCriteria;
	}

	public boolean isAutoCloseConnection() {
		return autoCloseConnection;
	}

	/**
	 * Sets whether the connection goes back to the pool after each fetch, or is kept until
	 * {@link #closeConnection()}.
	 */
	public void setAutoCloseConnection(boolean autoCloseConnection) {
		this.autoCloseConnection = autoCloseConnection;
		dbAccess.setCloseConnection(autoCloseConnection);
	}

	public void closeConnection() {
		dbAccess.closeConnection();
	}

	/**
	 * Runs the given query; a text that is not a SELECT is taken as the where clause of a query
	 * on the compressed values.
	 */
	public PIData[] fetchData(String query) {
		if (StringUtils.isNull(query)) {
			throw new EHRuntimeException("The PI query can not be null");
		}
		if (!query.trim().toUpperCase().startsWith(SELECT)) {
			PIDataSearchCriteria criteria = new PIDataSearchCriteria();
			criteria.setWhereClause(query);
			return fetchData(criteria);
		}
		return fetch(query.trim(), null, autoCloseConnection);
	}

	/**
	 * Reads the values that the criteria select, those of {@link #setSearchCriteria} when null.
	 */
	public PIData[] fetchData(PIDataSearchCriteria criteria) {
		return fetchData(criteria, autoCloseConnection);
	}

	/**
	 * Reads the values of the tag input. The connection of an input reading the current values
	 * is kept open.
	 */
	public PIData[] fetchData(ITagInput tagInput) {
		if (tagInput == null) {
			throw new EHRuntimeException("The PI tag input can not be null");
		}
		return fetchData(tagInput.getSearchCriteria(), autoCloseConnection && !tagInput.isUseSnapshot());
	}

	private PIData[] fetchData(PIDataSearchCriteria criteria, boolean closeConnection) {
		if (criteria == null) {
			criteria = (searchCriteria != null) ? searchCriteria : new PIDataSearchCriteria();
		}
		List<Object> parameters = new ArrayList<Object>();
		String sql = buildQuery(criteria, parameters);
		return fetch(sql, parameters, closeConnection);
	}

	/**
	 * @return true when the tag, or one of a comma separated list of tags, is a digital point
	 */
	public boolean isTagDigital(String tag) {
		if (StringUtils.isNull(tag)) {
			return false;
		}
		String[] tags = StringUtils.split(tag);
		Map<String, PITagMetaData> metaData = getMetaData();
		List<String> unknown = new ArrayList<String>();
		for (int i = 0; i < tags.length; i++) {
			String name = tags[i].trim();
			PITagMetaData tagMetaData;
			synchronized (metaData) {
				tagMetaData = metaData.get(name.toUpperCase());
			}
			if (tagMetaData != null) {
				if (tagMetaData.isDigital()) {
					return true;
				}
			} else if (name.length() > 0) {
				unknown.add(name);
			}
		}
		if (!unknown.isEmpty()) {
			try {
				List<PITagMetaData> loaded = new PITagMetaDataLoader(dbAccess).loadTags(unknown.toArray(new String[unknown.size()]));
				addMetaData(loaded);
				for (PITagMetaData tagMetaData : loaded) {
					if (tagMetaData.isDigital()) {
						return true;
					}
				}
			} catch (Exception e) {
				Logger.warn("The point type of the tag(s) [" + tag + "] can not be read: " + e.getLocalizedMessage(),
						PIDataFetcher.class);
			}
		}
		return false;
	}

	/**
	 * @return the unit of the time step for the given number of seconds: s, m (from a minute), h
	 *         (from an hour) or d (from a day)
	 */
	public static char getTimeStepUnit(double seconds) {
		if (seconds < SECONDS_PER_MINUTE) {
			return 's';
		} else if (seconds < SECONDS_PER_HOUR) {
			return 'm';
		} else if (seconds < SECONDS_PER_DAY) {
			return 'h';
		}
		return 'd';
	}

	/**
	 * @return the given number of seconds in the unit of {@link #getTimeStepUnit(double)}
	 */
	public static double getTimeStep(double seconds) {
		switch (getTimeStepUnit(seconds)) {
		case 'm':
			return seconds / SECONDS_PER_MINUTE;
		case 'h':
			return seconds / SECONDS_PER_HOUR;
		case 'd':
			return seconds / SECONDS_PER_DAY;
		default:
			return seconds;
		}
	}

	/**
	 * Builds the query of the criteria, adding the values of its ? to the parameters.
	 */
	protected String buildQuery(PIDataSearchCriteria criteria, List<Object> parameters) {
		String table = criteria.getTableName();
		if (StringUtils.isNull(table)) {
			table = (criteria.getRenderDataBy() == PIDataSearchCriteria.RENDER_DATA_BY_TIME_STEP) ? TABLE_PIINTERP : TABLE_PICOMP;
		}
		table = table.trim();
		StringBuilder sql = new StringBuilder(SELECT).append(' ');
		if (columnsToFetch == null || columnsToFetch.length == 0) {
			sql.append(ALL_COLUMNS);
		} else {
			sql.append(StringUtils.tokenize(columnsToFetch, ", "));
		}
		sql.append(" FROM ").append(table);

		List<String> conditions = new ArrayList<String>();
		addTagCondition(criteria, conditions, parameters);
		if (!StringUtils.isNull(criteria.getStartTime())) {
			conditions.add(COLUMN_TIME + ' ' + getSQLOperator(criteria.getStartTimeOperator()) + " ?");
			parameters.add(toTimeParameter(criteria.getStartTime()));
		}
		if (!StringUtils.isNull(criteria.getEndTime())) {
			conditions.add(COLUMN_TIME + ' ' + getSQLOperator(criteria.getEndTimeOperator()) + " ?");
			parameters.add(toTimeParameter(criteria.getEndTime()));
		}
		if (criteria.getValue() != null) {
			conditions.add(COLUMN_VALUE + ' ' + getSQLOperator(criteria.getValueOperator()) + " ?");
			parameters.add(criteria.getValue());
		}
		if (criteria.getStatus() != null) {
			conditions.add(COLUMN_STATUS + ' ' + getSQLOperator(criteria.getStatusOperator()) + " ?");
			parameters.add(criteria.getStatus());
		}
		if (TABLE_PIINTERP.equalsIgnoreCase(table) && !StringUtils.isNull(criteria.getTimeStep())) {
			conditions.add(COLUMN_TIMESTEP + " = ?");
			parameters.add(criteria.getTimeStep());
		}
		if (!StringUtils.isNull(criteria.getWhereClause())) {
			conditions.add("(" + criteria.getWhereClause().trim() + ")");
		}
		for (int i = 0; i < conditions.size(); i++) {
			sql.append(i == 0 ? " WHERE " : " AND ").append(conditions.get(i));
		}
		if (TABLE_PICOMP.equalsIgnoreCase(table) || TABLE_PIINTERP.equalsIgnoreCase(table)) {
			sql.append(" ORDER BY ").append(COLUMN_TAG).append(", ").append(COLUMN_TIME);
		}
		return sql.toString();
	}

	private static void addTagCondition(PIDataSearchCriteria criteria, List<String> conditions, List<Object> parameters) {
		String[] tags = criteria.getTags();
		if (tags.length == 0) {
			return;
		}
		int operator = criteria.getTagOperator();
		if (tags.length > 1 || operator == PIDataSearchCriteria.IN) {
			StringBuilder condition = new StringBuilder(COLUMN_TAG).append(" IN (");
			for (int i = 0; i < tags.length; i++) {
				condition.append(i == 0 ? "?" : ", ?");
				parameters.add(tags[i]);
			}
			conditions.add(condition.append(')').toString());
		} else if (operator == PIDataSearchCriteria.LIKE
				|| (operator == PIDataSearchCriteria.EQUAL && (tags[0].indexOf('*') >= 0 || tags[0].indexOf('%') >= 0))) {
			conditions.add(COLUMN_TAG + " LIKE ?");
			parameters.add(tags[0].replace('*', '%'));
		} else {
			conditions.add(COLUMN_TAG + ' ' + getSQLOperator(operator) + " ?");
			parameters.add(tags[0]);
		}
	}

	private static String getSQLOperator(int operator) {
		switch (operator) {
		case PIDataSearchCriteria.NOT_EQUAL:
			return "<>";
		case PIDataSearchCriteria.LIKE:
			return "LIKE";
		case PIDataSearchCriteria.GREATER_OR_EQUAL:
		case PIDataSearchCriteria.FROM:
			return ">=";
		case PIDataSearchCriteria.TO:
			return "<=";
		case PIDataSearchCriteria.GREATER:
			return ">";
		case PIDataSearchCriteria.LESS:
			return "<";
		default:
			return "=";
		}
	}

	/**
	 * @return the time as a date when it is in one of the known formats, else the text as it is
	 *         (a PI time such as *-1h)
	 */
	private static Object toTimeParameter(String time) {
		Date date = parseTime(time);
		return date != null ? date : time.trim();
	}

	private static Date parseTime(String time) {
		if (StringUtils.isNull(time)) {
			return null;
		}
		String text = time.trim();
		for (int i = 0; i < TIME_FORMATS.length; i++) {
			SimpleDateFormat format = new SimpleDateFormat(TIME_FORMATS[i], CommonConstants.DEFAULT_LOCALE);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		return null;
	}

	/**
	 * Runs the query and hands the values to the listeners.
	 */
	private PIData[] fetch(String sql, List<Object> parameters, boolean closeConnection) {
		fireBeforeFetchData();
		PIData[] data = null;
		try {
			PIQuery result = PIQuery.execute(dbAccess, sql, parameters, closeConnection);
			data = toPIData(result);
			if (Logger.isDebugEnabled(PIDataFetcher.class)) {
				Logger.debug(data.length + " PI values read by [" + sql + "]", PIDataFetcher.class);
			}
			return data;
		} finally {
			fireAfterFetchData(data);
		}
	}

	private PIData[] toPIData(PIQuery result) {
		int tagColumn = result.getColumnIndex(COLUMN_TAG);
		int timeColumn = result.getColumnIndex(COLUMN_TIME);
		int valueColumn = result.getColumnIndex(COLUMN_VALUE);
		int statusColumn = result.getColumnIndex(COLUMN_STATUS);
		List<Object[]> rows = result.getRows();
		PIData[] data = new PIData[rows.size()];
		for (int i = 0; i < data.length; i++) {
			Object[] row = rows.get(i);
			PIData piData = new PIData();
			if (tagColumn >= 0 && row[tagColumn] != null) {
				piData.setTag(row[tagColumn].toString().trim());
			}
			if (timeColumn >= 0) {
				piData.setTime(toDate(row[timeColumn]));
			}
			if (valueColumn >= 0) {
				setValue(piData, row[valueColumn]);
			}
			if (statusColumn >= 0) {
				setStatus(piData, row[statusColumn]);
			}
			data[i] = piData;
			fireRecordFetched(piData, i);
		}
		return data;
	}

	private static Date toDate(Object value) {
		if (value instanceof Date) {
			return new Date(((Date) value).getTime());
		} else if (value instanceof Number) {
			return new Date(((Number) value).longValue());
		} else if (value != null) {
			return parseTime(value.toString());
		}
		return null;
	}

	private static void setValue(PIData piData, Object value) {
		piData.setRawValue(value);
		if (value instanceof Number) {
			piData.setValue(((Number) value).doubleValue());
		} else if (value instanceof Boolean) {
			piData.setValue(((Boolean) value).booleanValue() ? 1 : 0);
		} else if (value != null) {
			String text = value.toString().trim();
			try {
				piData.setValue(Double.parseDouble(text));
			} catch (NumberFormatException e) {
				// a digital state
				piData.setRawValue(text);
				piData.setValue(Double.NaN);
			}
		}
	}

	private static void setStatus(PIData piData, Object status) {
		if (status instanceof Number) {
			piData.setStatus(((Number) status).intValue());
		} else if (status != null) {
			String text = status.toString().trim();
			try {
				piData.setStatus(Integer.parseInt(text));
			} catch (NumberFormatException e) {
				piData.setStatus(PIData.STATUS_DESCRIPTION_GOOD.equalsIgnoreCase(text) ? PIData.STATUS_GOOD : -1);
				piData.setStatusDescription(text);
			}
		}
	}

	private void fireBeforeFetchData() {
		for (IPIDataListener listener : listeners) {
			try {
				listener.beforeFetchData();
			} catch (Exception e) {
				Logger.error("Error [" + e.getLocalizedMessage() + "] in the PI data listener [" + listener + "]",
						PIDataFetcher.class, e);
			}
		}
	}

	private void fireRecordFetched(PIData data, int number) {
		for (IPIDataListener listener : listeners) {
			try {
				listener.recordFetched(data, number);
			} catch (Exception e) {
				Logger.error("Error [" + e.getLocalizedMessage() + "] in the PI data listener [" + listener + "]",
						PIDataFetcher.class, e);
			}
		}
	}

	private void fireAfterFetchData(PIData[] data) {
		for (IPIDataListener listener : listeners) {
			try {
				listener.afterFetchData(data);
			} catch (Exception e) {
				Logger.error("Error [" + e.getLocalizedMessage() + "] in the PI data listener [" + listener + "]",
						PIDataFetcher.class, e);
			}
		}
	}

	/**
	 * Loads the attributes of the points that the query selects, for all fetchers of this server.
	 */
	private void loadMetaData(String metaDataQuery) {
		try {
			List<PITagMetaData> loaded = new PITagMetaDataLoader(dbAccess).load(metaDataQuery);
			addMetaData(loaded);
			if (Logger.isInfoEnabled(PIDataFetcher.class)) {
				Logger.info("Loaded the attributes of " + loaded.size() + " PI points by [" + metaDataQuery + "]",
						PIDataFetcher.class);
			}
		} catch (Exception e) {
			Logger.error("Error [" + e.getLocalizedMessage() + "] while loading the PI points by [" + metaDataQuery + "]",
					PIDataFetcher.class, e);
		}
	}

	private void addMetaData(List<PITagMetaData> loaded) {
		Map<String, PITagMetaData> metaData = getMetaData();
		synchronized (metaData) {
			for (PITagMetaData tagMetaData : loaded) {
				metaData.put(tagMetaData.getTag().toUpperCase(), tagMetaData);
			}
		}
	}

	private Map<String, PITagMetaData> getMetaData() {
		IDBConnect connect = dbAccess.getDBConnect();
		String key = connect.getDriverName() + '|' + connect.getUrl() + '|' + connect.getUserName();
		synchronized (META_DATA) {
			Map<String, PITagMetaData> metaData = META_DATA.get(key);
			if (metaData == null) {
				metaData = new HashMap<String, PITagMetaData>();
				META_DATA.put(key, metaData);
			}
			return metaData;
		}
	}
}
