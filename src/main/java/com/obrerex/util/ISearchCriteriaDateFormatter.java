package com.obrerex.util;

/**
 * A search criteria formatter for dates: values given as text in the date
 * format are written in the database date format.
 */
public interface ISearchCriteriaDateFormatter extends ISearchCriteriaFormatter {

	/**
	 * The format (SimpleDateFormat pattern) of the date values given as text.
	 */
	void setDateFormat(String dateFormat);

	/**
	 * The format of the dates in the database query.
	 */
	void setDbDateFormat(String dbDateFormat);
}
