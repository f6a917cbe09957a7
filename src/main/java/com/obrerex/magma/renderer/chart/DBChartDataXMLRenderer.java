/*
 * Queries one or more database tables and returns their rows as an object array, which the chart
 * base class then filters and groups. getContents gets a connection, splits the table, time, type
 * and value parameters on ';', and runs one query per time column, or a single query when no time
 * column is given. getQuery either uses a query parameter unchanged or builds a SELECT of time,
 * type and value columns, then appends the where clause and inclusive date bounds in the
 * database's date syntax. The column indices and names found in the last result set are kept in
 * fields. The index and attribute-name overrides report these fields back to the base class, so
 * the values mean something only after getContents has run.
 */
package com.obrerex.magma.renderer.chart;

import com.obrerex.dbutils.DBAccess;
import com.obrerex.dbutils.DBResults;
import com.obrerex.dbutils.DBUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

/**
 * DBChartDataXMLRenderer: Renders the Chart DataXML by querying the tables.
 * Table(s) should contain a Date/Timestamp column, one Category column & one or more Value columns.
 * Optionally the where clause might contain additional clauses to filter the data.
 */
public class DBChartDataXMLRenderer extends BaseChartDataXMLRenderer {

	// Parameters for rendering the table data.
	private static final String PARAM_TIME_COLUMN = "timecolumn";
	private static final String PARAM_TYPE_COLUMN = "typecolumn";
	private static final String PARAM_VALUE_COLUMN = "valuecolumn";
	private static final String PARAM_WHERE_CLAUSE = "whereclause";
	private static final String PARAM_TYPE_NAME = "typename";
	private static final String PARAM_TABLE_NAME = "tablename";
	private static final String PARAM_QUERY = "query";
	private static final String PARAM_DATE_CONVERSION_STR = "dateconversionstr";
	private static final String PARAM_DATE_CONVERSION_FORMAT = "dateconversionformat";
	
	/**
	 * Positions of the time, type and value columns in the most recent result set; while an index
	 * is -1, its getter defers to the base class.
	 */
	private int timeColIndex = -1;
	private int typeColIndex = -1;
	private int valueColIndex = -1;
	
	/**
	 * Column names of the last result set read; once set, they replace the base attribute names.
	 */
	private String[] columnNames;
	
	public DBChartDataXMLRenderer() {
	}
	
	public Object[][] getContents(Map params, Date startTime, Date endTime) {
		Object[][] contents = null;
		
		// Get DB Connection Params
		int databaseType = StringUtils.getInt((String) params.get("databasetype"));
		DBAccess dbAccess = getDBAccess(params, databaseType);

		// Table Name, TimeColumn, TypeColumn & ValueColumn, WhereClause
		String query = (String) params.get(PARAM_QUERY); 
		String tableName = (String) params.get(PARAM_TABLE_NAME); 
		String whereClause = (String) params.get(PARAM_WHERE_CLAUSE); 
	    String timeColumn = (String) params.get(PARAM_TIME_COLUMN);
	    if (timeColumn != null) {
	    	timeColumn = timeColumn.trim();
	    }
	    String typeColumnName = (String) params.get(PARAM_TYPE_COLUMN);
	    String typeName = (String) params.get(PARAM_TYPE_NAME);
	    String typeColumn = null;
	    // Without a typecolumn parameter the typename value is used in its place, so the typename
	    // text itself goes into the select list.
	    if (typeColumnName != null) {
	    	typeColumn = typeColumnName.trim();
	    } else {
	    	typeColumn = typeName;
	    }
	    String valueColumn = (String) params.get(PARAM_VALUE_COLUMN);
	    if (valueColumn != null) {
	    	valueColumn = valueColumn.trim();
	    }

	    // Split Table Name, TimeColumn, TypeColumn, ValueColumn
	    String[] tableNames = StringUtils.split(tableName, ';'); 
	    String[] timeColumns = StringUtils.split(timeColumn, ';');
	    String[] typeColumns = StringUtils.split(typeColumn, ';');
	    String[] valueColumns = StringUtils.split(valueColumn, ';');
	    if (dbAccess != null) {
	    	// The number of time columns decides how many queries run, and the table, type and
	    	// value entries are taken by the same position. For example, timecolumn "D1;D2" with
	    	// tablename "T1;T2" queries T1 on D1 and T2 on D2.
	    	int tableCount = (timeColumns == null ? 0 : timeColumns.length);
	    	if (tableNames == null) {
	    		// Without a table list each position gets a null table name, which getQuery
	    		// ignores when a query parameter is given.
	    		tableNames = new String[tableCount];
	    	}
	    	String conversionStr = (String) params.get(PARAM_DATE_CONVERSION_STR);
	    	String conversionFormat = (String) params.get(PARAM_DATE_CONVERSION_FORMAT);
	    	if (tableCount == 0) {
		    	// With no time column, a single query runs over the unsplit tableName string using
		    	// the default column names.
		    	DBResults dbResults = getDBResults(dbAccess, databaseType, tableName, query,
		    			null, null, null, whereClause, startTime, endTime, conversionStr, conversionFormat);
		        contents = ArrayUtils.add(contents, DBUtils.getResultsAsArray(dbResults));
		        columnNames = dbResults.getColNames();
	    	} else {
		        for (int index = 0; index < tableCount; index++) {
		        	String typeCol = (typeColumns == null ? null : typeColumns[index]);
		        	String valueCol = (valueColumns == null ? null : valueColumns[index]);
			    	DBResults dbResults = getDBResults(
			    			dbAccess, databaseType, tableNames[index], query,
			    			typeCol, valueCol, 
			    			timeColumns[index], whereClause, startTime, endTime, 
			    			conversionStr, conversionFormat);
			        // Rows from every table are appended into one array, but the column names and
			        // indices are overwritten on each pass, so the last table's layout is the one
			        // reported.
			        contents = ArrayUtils.add(contents, DBUtils.getResultsAsArray(dbResults));
			        columnNames = dbResults.getColNames();
			        timeColIndex = ArrayUtils.getMatchedIndex
	    				(columnNames, timeColumns[index], true);
			        // The type column is matched with its single-quote characters replaced by an
			        // empty string, so a quoted type value is matched by its bare text.
			        typeColIndex = (typeCol == null ? -1 : ArrayUtils.getMatchedIndex
	    				(columnNames, StringUtils.replaceAll(typeCol, '\'', ""), true));
			        valueColIndex = (valueCol == null ? -1 : ArrayUtils.getMatchedIndex
	    				(columnNames, valueCol, true));
		        }
	    	}
	    }
		
		return contents;
	}

	protected DBResults getDBResults(DBAccess dbAccess, int databaseType, String tableName,
			String query, String typeColumn, String valueColumn, String timeColumn, String whereClause, 
			Date startTime, Date endTime, String conversionStr, String conversionFormat) {
		String dbQuery = getQuery(databaseType, tableName, query,
    			typeColumn, valueColumn, timeColumn, whereClause, startTime, endTime, conversionStr, conversionFormat);
    	DBResults dbResults = dbAccess.executeQuery(dbQuery);
    	return dbResults;
	}
	
	/* Builds the query for the table name. If the query parameter is set, then it already contains the select
	 * columns and the where clause and is returned as is.
	 */
	protected String getQuery
		(int databaseType, String tableName, String query,
				String typeColumn, String valueColumn, String timeColumn, 
				String whereClause, Date startTime, Date endTime, String conversionStr, String conversionFormat) {
		SimpleDateFormat dateFormat = null;
		if (StringUtils.isNull(query)) {
			// The custom format matters only when a conversion string is also given; getDateStr
			// ignores it otherwise.
			if (!StringUtils.isNull(conversionFormat)) {
				dateFormat = new SimpleDateFormat(conversionFormat);
			}
			if (StringUtils.isNull(timeColumn)) {
				timeColumn = getTimeColumnName();
			}
			String[] selectColumns = getSelectColumns(typeColumn, valueColumn, timeColumn);
			query = "SELECT " + StringUtils.tokenize(selectColumns) + " FROM " + tableName;
			// A where clause that already starts with WHERE, in any letter case, is kept as is;
			// otherwise the keyword is added in front.
			if (!StringUtils.isNull(whereClause) && !whereClause.trim().toUpperCase().startsWith("WHERE")) {
				whereClause = " WHERE " + whereClause;
			}
			// Start and end bounds are inclusive and joined with AND. For example, whereClause
			// "STORE=1" with only a start time gives " WHERE STORE=1 AND D >= <date expression>",
			// appended after "SELECT ... FROM T".
			if (startTime != null) {
				if (StringUtils.isNull(whereClause)) {
					whereClause = " WHERE ";
				} else {
					whereClause += " AND ";
				}
				whereClause += (timeColumn + " >= " + getDateStr(databaseType, startTime, conversionStr, dateFormat));
			}
			if (endTime != null) {
				if (StringUtils.isNull(whereClause)) {
					whereClause = " WHERE ";
				} else {
					whereClause += " AND ";
				}
				whereClause += (timeColumn + " <= " + getDateStr(databaseType, endTime, conversionStr, dateFormat));
			}
			if (!StringUtils.isNull(whereClause)) {
				query += (" " + whereClause); 
			}
		}
		// The guard avoids building the log string when debug output is off.
		if (Logger.isDebugEnabled(DBChartDataXMLRenderer.class)) {
			Logger.debug("Query = [" + query + "]", DBChartDataXMLRenderer.class);
		}
		return query;
	}
	
	/**
	 * Columns are always ordered time, type, then value(s), and each falls back to the base class
	 * default when blank. Without a value column, all the default value column names are appended.
	 */
	protected String[] getSelectColumns(String typeColumn, 
			String valueColumn, String timeColumn) {
		String[] selectColumns = null;

		// Append the time column to the array of select columns.
		// If blank, use the default time column name
		if (StringUtils.isNull(timeColumn)) {
			timeColumn = getTimeColumnName();
		}
		selectColumns = ArrayUtils.add(selectColumns, timeColumn);

		// Append the type column to the array of select columns.
		if (StringUtils.isNull(typeColumn)) {
			typeColumn = getTypeColumnName();
		}
		selectColumns = ArrayUtils.add(selectColumns, typeColumn);

		// Append the value columns to the array of select columns.
		if (!StringUtils.isNull(valueColumn)) {
			selectColumns = ArrayUtils.add(selectColumns, valueColumn);
		} else {
			selectColumns = ArrayUtils.add(selectColumns, getValueColumnNames());
		}
		
		return selectColumns;
	}

	/**
	 * These formatters are static and SimpleDateFormat is not thread-safe, so each use below is
	 * synchronized on the instance.
	 */
	private static final SimpleDateFormat ORACLE_DATE_FORMAT =
		 new SimpleDateFormat("MM/dd/yyyy");
	private static final SimpleDateFormat ACCESS_DATE_FORMAT =
		 new SimpleDateFormat("MMM d, yyyy");
	/**
	 * Placeholder that is replaced by the formatted date inside the templates below.
	 */
	private static final String DATE_TAG = "<DATE_TAG>";
	private static final String ORACLE_DATE_STR =
		"TO_DATE('" + DATE_TAG + "', 'MM/DD/YYYY')";

	private static final String ACCESS_DATE_STR =
		"CDATE('" + DATE_TAG + "')";
	
	/**
	 * A conversionStr is a template containing DATE_TAG. The date is formatted with the given
	 * format, or as month/day/year when none is given, and substituted into it. Without a
	 * conversionStr, type 3 gives a CDATE expression and every other type gives a TO_DATE one.
	 */
	protected String getDateStr(int databaseType, Date date, String conversionStr, SimpleDateFormat dateFormat) {
		if (!StringUtils.isNull(conversionStr)) {
			if (dateFormat == null) {
				dateFormat = ORACLE_DATE_FORMAT;
			}
			String formattedDate;
			// dateFormat may be the shared static formatter, which is why it is locked here.
			synchronized (dateFormat) {
				formattedDate = dateFormat.format(date);
			}
			// Each pair of single quotes becomes quote-comma-quote before substitution. replaceAll
			// treats DATE_TAG as a regex, which here matches literally.
			return conversionStr.replaceAll("''", "','").replaceAll(DATE_TAG, formattedDate);
		}
		switch (databaseType) {
		case 3: // MS-ACCESS
			return getAccessDateStr(date);
		// Default is ORACLE
		default:
			return getOracleDateStr(date);
		}
	}
	
	/**
	 * Returns null for a null date; otherwise the month/day/year text is placed between the quotes
	 * of the TO_DATE template.
	 */
	private String getOracleDateStr(Date date) {
		String dateStr = null;
		if (date != null) {
			String formattedDate;
			synchronized (ORACLE_DATE_FORMAT) {
				formattedDate = ORACLE_DATE_FORMAT.format(date);
			}
			dateStr = ORACLE_DATE_STR.replaceAll(DATE_TAG, formattedDate);
		}
		return dateStr;
	}
	
	/**
	 * Works like the TO_DATE case, but puts the abbreviated month name, day and year inside CDATE;
	 * the month name follows the default locale.
	 */
	private String getAccessDateStr(Date date) {
		String dateStr = null;
		if (date != null) {
			String formattedDate;
			synchronized (ACCESS_DATE_FORMAT) {
				formattedDate = ACCESS_DATE_FORMAT.format(date);
			}
			dateStr = ACCESS_DATE_STR.replaceAll(DATE_TAG, formattedDate);
		}
		return dateStr;
	}
	
	/**
	 * Uses the index found in the last result set when getContents located the time column, and
	 * the base rule otherwise; the type getter below follows the same pattern.
	 */
	protected int getTimeColumnIndex(Map params) {
		if (timeColIndex < 0) {
			return super.getTimeColumnIndex(params);
		}
		return timeColIndex;
	}
	
	protected int getTypeColumnIndex(Map params) {
		if  (typeColIndex < 0) {
			return super.getTypeColumnIndex(params);
		}
		return typeColIndex;
	}
	
	protected int[] getValueColumnIndices(Map params) {
		if  (valueColIndex < 0) {
			return super.getValueColumnIndices(params);
		}
		// Only one value column index is reported.
		return new int[]{valueColIndex};
	}
	
	/**
	 * Falls back to the base names until a result set has been read.
	 */
	protected String[] getDashboardAttributeNames() {
		return (columnNames == null ? super.getDashboardAttributeNames() : columnNames);
	}

	/**
	 * Standalone run with explicit connection parameters and a fixed where clause; it prints the
	 * marshaled chart model returned by renderModel.
	 */
	public static void main(String[] args) {
		Hashtable params = new Hashtable();
		params.put("database.driver", "oracle.jdbc.driver.OracleDriver");
		params.put("database.url", "jdbc:oracle:thin:@localhost:1521:MAGMA");
		params.put("database.username", "magma");
		params.put("database.password", "<db-password>");
		params.put("databasetype", "3");
		params.put("aggregatetype", "sum");
		params.put("tablename", "EH_PNG_STORE_BY_BRD_BY_FW");
		params.put("timecolumn", "FINANCIAL_WK_DATE");
		params.put("typecolumn", "BRAND_NAME");
		params.put("valuecolumn", "SALES_WITH_VAT");
		params.put("whereclause", " WHERE STORE_NUM=622 AND FINANCIAL_WK_DATE >= TO_DATE('08/30/2007', 'MM/DD/YYYY') AND FINANCIAL_WK_DATE <= TO_DATE('10/08/2007', 'MM/DD/YYYY')");
		
		DBChartDataXMLRenderer chartDataRenderer = new DBChartDataXMLRenderer();
		Object chartDataModel = chartDataRenderer.renderModel(params);
		System.out.println(CastorUtils.marshal(chartDataModel));
	}

}
