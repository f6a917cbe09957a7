package com.obrerex.util;

/**
 * Formats the values of a SearchCriteria for the where clause of a database
 * query (e.g. dates in the syntax the database expects).
 */
public interface ISearchCriteriaFormatter {

	/**
	 * Returns the SQL text of the value compared with the field (a quoted literal,
	 * a number, a function call ...), or null to leave the value to the default
	 * formatting.
	 * 
	 * @param fieldName the field (column) the value is compared with
	 * @param searchType the search type (see SearchCriteria)
	 * @param value the value
	 */
	String formatValue(String fieldName, int searchType, Object value);
}
