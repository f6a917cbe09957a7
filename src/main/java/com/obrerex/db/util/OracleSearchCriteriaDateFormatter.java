package com.obrerex.db.util;

import com.obrerex.util.ISearchCriteriaDateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the dates of search criteria as Oracle TO_DATE calls, for example
 * TO_DATE('03/15/2010 10:30:00', 'MM/DD/YYYY HH24:MI:SS'). Dates given as text are read with
 * the date format first.
 */
public class OracleSearchCriteriaDateFormatter implements ISearchCriteriaDateFormatter {
	private static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

	private static final String DEFAULT_DB_DATE_FORMAT = "MM/DD/YYYY HH24:MI:SS";

	private String dateFormat = DEFAULT_DATE_FORMAT;

	private String dbDateFormat = DEFAULT_DB_DATE_FORMAT;

	public OracleSearchCriteriaDateFormatter() {
	}

	public String getDateFormat() {
		return this.dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getDbDateFormat() {
		return this.dbDateFormat;
	}

	public void setDbDateFormat(String dbDateFormat) {
		this.dbDateFormat = dbDateFormat;
	}

	/**
	 * The TO_DATE call of a date: the date written in the date format, read by Oracle with the
	 * database date format. A null date gives NULL.
	 */
	public String toDatabaseString(Date date) {
		if (date == null) {
			return "NULL";
		}
		String text = new SimpleDateFormat(this.dateFormat).format(date);
		return "TO_DATE('" + text.replace("'", "''") + "', '" + this.dbDateFormat.replace("'", "''") + "')";
	}

	/**
	 * Dates, and text in the date format, become TO_DATE calls. Other values are left to the
	 * default formatting (null).
	 */
	public String formatValue(String fieldName, int searchType, Object value) {
		if (value instanceof Date) {
			return toDatabaseString((Date) value);
		}
		if (value instanceof String && this.dateFormat != null) {
			SimpleDateFormat format = new SimpleDateFormat(this.dateFormat);
			format.setLenient(false);
			try {
				return toDatabaseString(format.parse((String) value));
			} catch (ParseException e) {
				return null;
			}
		}
		return null;
	}
}
