/*
 * Reads rows from a database table or SQL query and inserts single rows, all through one DBAccess.
 * initialize(IDataSource) creates that DBAccess and takes column metadata from the input's query
 * or table name. getData and getDataEnumerator then rebuild the SQL from the input, the search
 * criteria (camera bounds and time range) and any order-by clause, run it, and keep the results in
 * the shared dbResults field. The DBAccess must be set, by initialize or setDBAccess, before any
 * query or write, and close releases both the results and the DBAccess.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.data.DataField;
import com.obrerex.data.IDataEnumerator;
import com.obrerex.dbutils.DBAccess;
import com.obrerex.dbutils.DBColumnValueDefinition;
import com.obrerex.dbutils.DBResults;
import com.obrerex.dbutils.DBRowValueDefintion;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.exception.NotSupportedException;
import com.obrerex.magma.nature.Camera;
import com.obrerex.util.ISearchCriteriaDateFormatter;
import com.obrerex.util.ISearchCriteriaFormatter;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.SearchCriteria;
import com.obrerex.util.StringUtils;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.jsqlparser.parser.CCJSqlParserManager;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;

/**
 * This is data driver class to get the data from Database Tables.  
 * 
 *
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class DBDataDriver extends BaseDBDataDriver {

	/** DBAccess object */
	protected DBAccess dbAccess = null;

	/** Results of the query execution */
	private DBResults dbResults = null;

	/** Constructor for this class */
	public DBDataDriver(final DBDataSource dataSource) {
		super(dataSource);
		setSupportsSearch(true);
	}

	/**
	 * This method will be used to initialize this class
	 * 
	 * @param dataSource
	 *            {@link DBDataSource} object
	 * @see com.obrerex.magma.datamashup.BaseDataDriver#initialize(com.obrerex.magma.datamashup.IDataSource)
	 */
	public void initialize(IDataSource dataSource) {

		// A null argument falls back to the driver's own data source.
		if (dataSource == null)
			dataSource = getDataSource();

		// A new DBAccess is created on every call and replaces any one given through setDBAccess.
		dbAccess = createDBAccess((DBDataSource) dataSource);

		String source = null;
		try {
			String query = null;
			String tableName = null;
			// Metadata lookup is optional: with no input, or an input with neither a query nor a
			// table name, no metadata is set here.
			IDBDataInput tempDataInput = (IDBDataInput) getDataInput();
			if (tempDataInput != null) {
				query = tempDataInput.getQuery();
				tableName = tempDataInput.getTableName();
			}

			if (!StringUtils.isNull(query) || !StringUtils.isNull(tableName)) {

				// A query is used over a table name when both are present; the boolean passed
				// below is true exactly when the source string is the query.
				source = !StringUtils.isNull(query) ? query : tableName;

				if (Logger.isInfoEnabled(DBDataDriver.class)) {
					Logger.info("Metadata is derived from : [" + source + "]", DBDataDriver.class);
				}

				dbResults = dbAccess.getColumnMetaDataResults(source, !StringUtils.isNull(query));

				// Starts as an empty array, so a null result still records empty metadata.
				DataField[] metadata = new DataField[0];
				if (dbResults == null) {
					// no metadata available
				} else if (dbResults.getErrorCode() > 0) {
					// An error code above zero fires a DATASOURCE_FAILURE event and then throws,
					// but the catch below only logs it, so initialization goes on.
					SystemEventsManager.getInstance().fireEvent(
							new SystemEvent(ESystemEventType.DATASOURCE_FAILURE.toString(), dbResults.getErrorMessage(),
									"SystemEventsAlert", DBDataDriver.class, new Date()));
					throw new EHRuntimeException("SQL Exception = [" + dbResults.getErrorMessage() + "], Error code = ["
							+ dbResults.getErrorCode() + "] ");
				} else {
					metadata = getDataMetaData(dbResults.getColNames(), dbResults.getJavaTypes());
				}

				setDataMetaData(metadata, false);
			}
		} catch (Exception e) {
			// Any failure while reading metadata is logged, not rethrown, so the base initialize
			// still runs.
			Logger.error("Error [" + e.getLocalizedMessage() + "]occurred while fetching the metadata [" + source
					+ "]", DBDataDriver.class, e);
		}

		super.initialize(dataSource);
	}

	public DBAccess getDBAccess() {
		return dbAccess;
	}

	public void setDBAccess(final DBAccess p_DBAccess) {
		this.dbAccess = p_DBAccess;
	}

	// Runs the query with the result set filled, then copies each row into an Object array sized
	// to the metadata length; columns are read by position, so with three metadata fields every
	// row becomes a three-element array, and extra result columns are not read.
	public List getData() {
		initialize(getDataInput(), true);
		List data = new ArrayList();
		Object[] row = null;
		int count = getMetaDataLength();

		while (dbResults.getNextRow()) {
			row = new Object[count];

			for (int i = 0; i < count; i++)
				row[i] = dbResults.getValue(i);

			data.add(row);
		}
		return data;
	}

	// Builds the SELECT for the input, runs it and stores the results in dbResults; fillResultSet
	// goes straight to executeQuery, true from getData and false from getDataEnumerator.
	protected void initialize(final IDataInput dataInput, final boolean fillResultSet) {
		// Any input that is not an IDBDataInput is rejected, null included.
		if (!(dataInput instanceof IDBDataInput)) {
			throw new EHRuntimeException(
					"input needs to be of type com.obrerex.magma.datamashup.IDBDataInput");
		}

		String query = ((IDBDataInput) dataInput).getQuery();

		// Criteria are rebuilt before the SQL because both branches below read them.
		setDBSearchCriteria(dataInput);

		SearchCriteria dbSearchCriteria = getSearchCriteria();

		String sqlQuery = null;
		// Without a query, SQL is generated from the table name with the criteria attached; with a
		// query, the criteria are merged into it.
		if (StringUtils.isNull(query)) {
			String tableName = ((IDBDataInput) dataInput).getTableName();
			// 3: select query
			DBRowValueDefintion dbRowValueDefintion = new DBRowValueDefintion(3, tableName);
			dbRowValueDefintion.setSearchCriteria(dbSearchCriteria);
			sqlQuery = dbRowValueDefintion.toString();

		} else {
			sqlQuery = getQueryWithCriteria(query);
		}

		// Appending Order By Clause
		if (dataInput != null && dataInput instanceof DBDataInput) {
			String orderByClause = ((DBDataInput) dataInput).getOrderByClause();
			if (sqlQuery != null && !StringUtils.isNull(orderByClause)) {
				// The prefix check ignores case, so "name desc" becomes "order by name desc" while
				// "ORDER BY name" stays as it is.
				if (!orderByClause.trim().toLowerCase().startsWith("order by")) {
					orderByClause = "order by " + orderByClause;
				}
				sqlQuery += " " + orderByClause;
			}
		}

		if (Logger.isDebugEnabled(DBDataDriver.class)) {
			Logger.debug("sqlQuery [" + sqlQuery + "]", DBDataDriver.class);
		}

		if (!StringUtils.isNull(sqlQuery)) {
			dbResults = dbAccess.executeQuery(sqlQuery, fillResultSet);

			// Unlike initialize(IDataSource), a failed query here is reported as fatal and thrown
			// to the caller.
			if (dbResults.getErrorCode() > 0) {
				fatalErrorNotification(dbResults.getErrorMessage(), DBDataDriver.class, null);
				throw new EHRuntimeException("SQL Exception = [" + dbResults.getErrorMessage() + "], Error code = ["
						+ dbResults.getErrorCode() + "] ");
			}

			DataField[] metaDataMap = super.getDataMetaData();
			// Metadata is taken from the result only when none exists yet, for example after the
			// earlier lookup failed or found nothing.
			if (metaDataMap == null || metaDataMap.length == 0) {
				metaDataMap = getDataMetaData(dbResults.getColNames(), dbResults.getJavaTypes());
				setDataMetaData(metaDataMap, false);
			}
		}

	}

	/**
	 * Returns IDataEnumerator to iterate over objects
	 */
	public IDataEnumerator getDataEnumerator() {
		// Runs the query without filling the result set and returns dbResults itself as the
		// enumerator, the same object that close clears.
		initialize(getDataInput(), false);
		return (IDataEnumerator) dbResults;
	}

	// Unless the input asks for the base query or the query is a plain select without joins, the
	// query is wrapped as a subquery named q1 with the where clause after it; otherwise the clause
	// is inserted into the query text.
	protected String getQueryWithCriteria(String sqlQuery) {
		SearchCriteria dbSearchCriteria = getSearchCriteria();
		if (dbSearchCriteria != null) {
			String whereClause = dbSearchCriteria.getDBWhereClause();
			if (!StringUtils.isNull(whereClause)) {
				if (!((DBDataInput) getDataInput()).getUseBaseQueryInSearch() && !isSingleSelect(sqlQuery)) {
					sqlQuery = "select * from (" + sqlQuery + ") q1" + whereClause;
				} else {
					// A " where " found before the last "from " belongs to a subquery, so it is
					// ignored and the query counts as having no outer WHERE.
					int index = sqlQuery.toLowerCase().lastIndexOf(" where ");
					if (index < sqlQuery.toLowerCase().lastIndexOf("from "))
						index = -1;

					// The insert point is the earlier of the first "group by" and the first "order
					// by"; in "select a from t group by a order by a" these sit at 16 and 27, so
					// the clause goes in at 16.
					int index1 = -1;
					int index2 = sqlQuery.toLowerCase().indexOf("group by");
					int index3 = sqlQuery.toLowerCase().indexOf("order by");

					if (index2 != -1 && index3 != -1) {
						index1 = index2 < index3 ? index2 : index3;
					} else if (index2 != -1) {
						index1 = index2;
					} else if (index3 != -1) {
						index1 = index3;
					}

					// When an outer WHERE exists, every "where " in the clause becomes "and ", so
					// the filter extends the existing condition.
					if (index > 0)
						whereClause = whereClause.replaceAll("where ", "and ");

					// With neither group by nor order by, the clause is appended at the end.
					if (index1 > 0) {
						sqlQuery = sqlQuery.substring(0, index1) + whereClause + sqlQuery.substring(index1);
					} else {
						sqlQuery = sqlQuery + whereClause;
					}
				}
			}
		}
		return sqlQuery;
	}

	// Returns true only when the lower-cased query parses as a plain select with no joins; unions,
	// other statement kinds and parse failures all give false.
	protected boolean isSingleSelect(final String sqlQuery) {
		String sqlQuery1 = sqlQuery.toLowerCase();
		try {

			CCJSqlParserManager parser = new CCJSqlParserManager();
			Select select = (Select) parser.parse(new StringReader(sqlQuery1));
			SelectBody selectBody = select.getSelectBody();
			if (selectBody instanceof PlainSelect) {
				List joins = ((PlainSelect) selectBody).getJoins();
				if (joins == null || joins.size() == 0)
					return true;
			}
		} catch (Throwable t) {
			Logger.error("Error occurred while parsing the query [" + sqlQuery1 + "]", DBDataDriver.class);
		}
		return false;

	}

	/**
	 * This is used for setting up search criteria object
	 * 
	 */
	protected void setDBSearchCriteria(final Object data) {
		String start_Time = null;
		String end_Time = null;
		String latitudeKey = null;
		String longitudeKey = null;
		// Only geo inputs change the criteria; for any other input the stored criteria stay as
		// they were.
		if (data instanceof IGeoDBDataInput) {
			DBDataSource dataSource = (DBDataSource) getDataSource();
			latitudeKey = dataSource.getLatitudeDataElement();
			longitudeKey = dataSource.getLongitudeDataElement();
			start_Time = dataSource.getStartTimeDataElement();
			end_Time = dataSource.getEndTimeDataElement();

			// Begins with the input's own criteria, which may be null.
			SearchCriteria searchCriteria = getDBSearchCriteria((IGeoDBDataInput) data);
			if (isCameraSensitive()) {
				Camera camera = getCamera();

				// converting camera bounds
				camera = transformToSourceProjection(camera);
				if (camera != null) {
					SearchCriteria cameraCriteria = new SearchCriteria();
					boolean isCameraApplied = false;
					// 6: greater than or equal to, 7: less than or equal to
					if (!StringUtils.isNull(latitudeKey)) {
						isCameraApplied = true;
						cameraCriteria.addCritirea(latitudeKey, 6, camera.getSouth());
						cameraCriteria.addCritirea(latitudeKey, 7, camera.getNorth());
					}

					if (!StringUtils.isNull(longitudeKey)) {
						isCameraApplied = true;
						cameraCriteria.addCritirea(longitudeKey, 6, camera.getWest());
						cameraCriteria.addCritirea(longitudeKey, 7, camera.getEast());
					}

					if (isCameraApplied)
						setAppliedCameraBoundaryConstraint(true);

					// Camera bounds are nested inside existing criteria, or become the criteria
					// when there are none.
					if (searchCriteria != null)
						searchCriteria.addCritirea(cameraCriteria);
					else
						searchCriteria = cameraCriteria;
				}
			}

			// A bound is added only when both the time and its column name are present; a time
			// without a column still leaves an empty SearchCriteria.
			if (getStartTime() != null || getEndTime() != null) {
				if (searchCriteria == null)
					searchCriteria = new SearchCriteria();

				if (getStartTime() != null && !StringUtils.isNull(start_Time))
					searchCriteria.addCritirea(start_Time, 6, getStartTime());

				if (getEndTime() != null && !StringUtils.isNull(end_Time))
					searchCriteria.addCritirea(end_Time, 7, getEndTime());
			}

			// The formatter class is created by name on each call, and date formatters also
			// receive whichever date formats the source sets; an invalid class is logged and the
			// criteria stay without a formatter.
			if (searchCriteria != null && !StringUtils.isNull(dataSource.getSearchCriteriaFormatter())) {
				try {
					Object obj = ReflectionUtilsWrapper.getInstance().getInstance(dataSource.getSearchCriteriaFormatter());
					ISearchCriteriaFormatter iSearchCriteriaFormatter = (ISearchCriteriaFormatter) obj;
					if (iSearchCriteriaFormatter instanceof ISearchCriteriaDateFormatter) {
						if (!StringUtils.isNull(dataSource.getDateFormat())) {
							((ISearchCriteriaDateFormatter) iSearchCriteriaFormatter).setDateFormat(dataSource
									.getDateFormat());
						}

						if (!StringUtils.isNull(dataSource.getDbDateFormat())) {
							((ISearchCriteriaDateFormatter) iSearchCriteriaFormatter).setDbDateFormat(dataSource
									.getDbDateFormat());
						}
					}

					searchCriteria.setSearchCriteriaFormatter(iSearchCriteriaFormatter);
				} catch (Exception e) {
					Logger.error("SearchCriteriaFormatter = [" + dataSource.getSearchCriteriaFormatter()
							+ "] is not valid ", DBDataDriver.class, e);
				}
			}
			// Stored even when null, which clears earlier criteria.
			setSearchCriteria(searchCriteria);
		}
	}

	/**
	 * Inserts a row into the table with the given name (table name) and value
	 * (key/value pairs)
	 * 
	 * @param paramNames
	 * @param paramValues
	 */
	public void write(final String[] paramNames, final Object[] paramValues) {
		// Builds one INSERT into the input's table and runs it; values are read at the same index
		// as names, so paramValues needs at least as many entries, and a null or empty name array
		// writes nothing.
		int count = paramNames == null ? 0 : paramNames.length;

		if (count > 0) {
			IOutputDataHelper outputDataHelper = getDataSource().getOutputDataHelper();
			DBRowValueDefintion dbRowValueDefintion = null;

			// 0: insert query
			dbRowValueDefintion = new DBRowValueDefintion(0, ((IDBDataInput) getDataInput())
					.getTableName());

			String columnName;
			DBColumnValueDefinition dbColumnValueDefinition = null;
			for (int i = 0; i < count; i++) {
				columnName = paramNames[i];

				// With an output helper, each value is converted by it and formatting is turned
				// off for it; otherwise the raw value is passed in.
				if (outputDataHelper != null) {
					dbColumnValueDefinition = new DBColumnValueDefinition(columnName,
							outputDataHelper.getDataFieldOutputValue(paramNames[i], paramValues[i]));
					dbColumnValueDefinition.setFormatValue(false);
				} else
					dbColumnValueDefinition = new DBColumnValueDefinition(columnName, paramValues[i]);

				dbRowValueDefintion.addColumnValue(dbColumnValueDefinition);
			}

			String query = dbRowValueDefintion.toString();
			if (Logger.isDebugEnabled(DBDataDriver.class)) {
				Logger.debug("Query = [" + query + "]", DBDataDriver.class);
			}

			dbAccess.execute(query);
		}
	}

	/**
	 * This is used for executing the query.
	 * 
	 * @param columnNames
	 *            String[] column names
	 * @param values
	 *            Object[] values
	 * @param operation
	 *            Type of operation
	 * @return boolean
	 * @throws NotSupportedException
	 */
	public boolean process(final String[] columnNames, final Object[] values, final EDATA_OPERATION operation) throws NotSupportedException {
		return super.process(columnNames, values, operation);
	}

	/**
	 * Used for closing the opened connections.
	 */
	public void close() {
		// Results are cleared before the connection is closed, and both fields are nulled so a
		// second close skips them.
		if (dbResults != null) {
			dbResults.clear();
			dbResults = null;
		}

		if (dbAccess != null) {
			dbAccess.close();
			dbAccess = null;
		}
		super.close();
	}

	/**
	 * This method will be used for returning the row value for the given field
	 * name
	 * 
	 * @param fieldName
	 *            Field Name
	 * @param data
	 *            data in row format (object array)
	 */
	public Object getValue(final String fieldName, final Object[] data) {
		Object fieldValue = null;
		// A name missing from the metadata gives a negative index and therefore null rather than
		// an exception.
		int index = getMetaDataIndex(fieldName);

		if (index >= 0)
			fieldValue = data[index];

		return fieldValue;
	}
}
