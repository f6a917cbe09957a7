/*
 * Collects search conditions per field and renders them as an SQL where clause. Each field name
 * maps to one SearchCriteriaHelper whose rows are {field name, Integer search type, value}.
 * getDBWhereClause walks the fields in the order they were first added, turns each row into a
 * fragment with getDBCondition and joins the fragments with " and ". Values become literals
 * through the optional formatter first, then through built-in rules for numbers, booleans, dates
 * and strings.
 */
package com.obrerex.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Search conditions by field. The search types are: 0 equal, 1 not like, 2 like
 * ('*' is any text), 3 in (the value is an array or collection), 4 greater than,
 * 5 less than, 6 greater or equal, 7 less or equal, 8 not equal (not in for an
 * array). All conditions must hold.
 */
public class SearchCriteria implements Serializable {

	private static final long serialVersionUID = -1722546394617716094L;

	public static final int EQUAL = 0;

	public static final int NOT_LIKE = 1;

	public static final int LIKE = 2;

	public static final int IN = 3;

	public static final int GREATER = 4;

	public static final int LESS = 5;

	public static final int GREATER_OR_EQUAL = 6;

	public static final int LESS_OR_EQUAL = 7;

	public static final int NOT_EQUAL = 8;

	private static final String DB_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A LinkedHashMap keeps fields in first-insertion order, so the clause lists fields in that
	 * order; re-adding a field does not move it.
	 */
	private final Map<String, SearchCriteriaHelper> criteria = new LinkedHashMap<String, SearchCriteriaHelper>();

	/**
	 * Transient, so it is null after deserialization and literals then use only the built-in rules
	 * until a formatter is set again.
	 */
	private transient ISearchCriteriaFormatter searchCriteriaFormatter;

	public SearchCriteria() {
	}

	/**
	 * Adds a condition on the field.
	 */
	public void addCritirea(String fieldName, int searchType, Object value) {
		// A null field name is ignored silently rather than keyed under null.
		if (fieldName == null) {
			return;
		}
		getHelper(fieldName).addSearchCondition(searchType, value);
	}

	public void addCritirea(String fieldName, int searchType, long value) {
		addCritirea(fieldName, searchType, (Object) Long.valueOf(value));
	}

	/**
	 * Adds the conditions of the helper.
	 */
	public void addCritirea(SearchCriteriaHelper helper) {
		if (helper == null || helper.getFieldName() == null) {
			return;
		}
		// An absent field stores the given helper itself, so later changes to that helper show up
		// here; an existing one gets copies of its rows, and adding the same helper again does
		// nothing, so rows are not doubled.
		SearchCriteriaHelper existing = criteria.get(helper.getFieldName());
		if (existing == null) {
			criteria.put(helper.getFieldName(), helper);
		} else if (existing != helper) {
			Object[][] conditions = helper.getSearchConditions();
			for (int i = 0; i < conditions.length; i++) {
				existing.addSearchCondition(conditions[i]);
			}
		}
	}

	/**
	 * Adds all the conditions of the other criteria.
	 */
	public void addCritirea(SearchCriteria other) {
		// Merging into itself would append a second copy of every row.
		if (other == null || other == this) {
			return;
		}
		SearchCriteriaHelper[] helpers = other.getSearchCritera();
		for (int i = 0; i < helpers.length; i++) {
			Object[][] conditions = helpers[i].getSearchConditions();
			for (int j = 0; j < conditions.length; j++) {
				// The row arrays are shared with the other criteria, not copied, and each row
				// keeps its own field name at index 0.
				getHelper(helpers[i].getFieldName()).addSearchCondition(conditions[j]);
			}
		}
	}

	/**
	 * The conditions by field, in the order the fields were added.
	 */
	public SearchCriteriaHelper[] getSearchCritera() {
		return criteria.values().toArray(new SearchCriteriaHelper[criteria.size()]);
	}

	/**
	 * The conditions on the field, or null.
	 */
	public SearchCriteriaHelper getSearchCritera(String fieldName) {
		return fieldName == null ? null : criteria.get(fieldName);
	}

	/**
	 * The number of fields with conditions.
	 */
	public int getSearchCriteriaCount() {
		return criteria.size();
	}

	/**
	 * Removes all conditions.
	 */
	public void clearAll() {
		criteria.clear();
	}

	public ISearchCriteriaFormatter getSearchCriteriaFormatter() {
		return searchCriteriaFormatter;
	}

	public void setSearchCriteriaFormatter(ISearchCriteriaFormatter searchCriteriaFormatter) {
		this.searchCriteriaFormatter = searchCriteriaFormatter;
	}

	/**
	 * The conditions as the where clause of an SQL query: " where a = 1 and b like
	 * 'x%'"; an empty string when there are no conditions. Values are written as
	 * literals (strings quoted, quotes doubled), through the formatter when one is set.
	 */
	public String getDBWhereClause() {
		StringBuilder clause = new StringBuilder();
		for (SearchCriteriaHelper helper : criteria.values()) {
			Object[][] conditions = helper.getSearchConditions();
			for (int i = 0; i < conditions.length; i++) {
				String condition = getDBCondition(helper.getFieldName(), conditions[i]);
				if (condition == null) {
					continue;
				}
				// Fragments that render as null are skipped without leaving a stray " and "; e.g.
				// rows (a, EQUAL, 1) and (b, LIKE, "x*") give " where a = 1 and b like 'x%'".
				clause.append(clause.length() == 0 ? " where " : " and ").append(condition);
			}
		}
		return clause.toString();
	}

	private String getDBCondition(String fieldName, Object[] condition) {
		// Malformed rows, shorter than three items or without a numeric type, are dropped instead
		// of failing the whole clause.
		if (condition == null || condition.length < 3 || !(condition[1] instanceof Number)) {
			return null;
		}
		// The row's own name wins over the map key, so merged rows keep the column they were built
		// for.
		String field = condition[0] == null ? fieldName : condition[0].toString();
		int type = ((Number) condition[1]).intValue();
		Object value = condition[2];
		switch (type) {
			case EQUAL:
				// A null value becomes "is null", since "= null" matches no row in SQL.
				return value == null ? field + " is null" : field + " = " + literal(field, type, value);
			case NOT_EQUAL:
				if (value == null) {
					return field + " is not null";
				}
				// For an array or collection, null items are skipped; if none remain the condition
				// is dropped entirely.
				if (isMultiple(value)) {
					String excluded = literals(field, type, value);
					return excluded.length() == 0 ? null : field + " not in (" + excluded + ")";
				}
				return field + " <> " + literal(field, type, value);
			case LIKE:
				return value == null ? null : field + " like " + likeLiteral(field, type, value);
			case NOT_LIKE:
				return value == null ? null : field + " not like " + likeLiteral(field, type, value);
			case IN:
				if (value == null) {
					return null;
				}
				String values = literals(field, type, value);
				// An empty list gives "1 = 0" so nothing matches, instead of the invalid "in ()";
				// e.g. [1, null, 2] gives "f in (1, 2)".
				return values.length() == 0 ? "1 = 0" : field + " in (" + values + ")";
			case GREATER:
				return value == null ? null : field + " > " + literal(field, type, value);
			case LESS:
				return value == null ? null : field + " < " + literal(field, type, value);
			case GREATER_OR_EQUAL:
				return value == null ? null : field + " >= " + literal(field, type, value);
			case LESS_OR_EQUAL:
				return value == null ? null : field + " <= " + literal(field, type, value);
			default:
				// An unknown type is logged and left out, which widens the query rather than
				// failing it.
				Logger.warn("Unknown search type [" + type + "] for [" + field + "]", SearchCriteria.class);
				return null;
		}
	}

	private static boolean isMultiple(Object value) {
		// isArray also covers primitive arrays such as int[], which are not Object[].
		return value instanceof Collection || (value != null && value.getClass().isArray());
	}

	private String literals(String field, int type, Object value) {
		StringBuilder buffer = new StringBuilder();
		if (value instanceof Collection) {
			for (Iterator it = ((Collection) value).iterator(); it.hasNext();) {
				Object item = it.next();
				if (item != null) {
					buffer.append(buffer.length() == 0 ? "" : ", ").append(literal(field, type, item));
				}
			}
		} else if (value.getClass().isArray()) {
			// Array.getLength and Array.get read primitive arrays too, boxing each item.
			int length = Array.getLength(value);
			for (int i = 0; i < length; i++) {
				Object item = Array.get(value, i);
				if (item != null) {
					buffer.append(buffer.length() == 0 ? "" : ", ").append(literal(field, type, item));
				}
			}
		} else {
			// A single non-list value under IN gives one item, e.g. 5 gives "f in (5)".
			buffer.append(literal(field, type, value));
		}
		return buffer.toString();
	}

	private String likeLiteral(String field, int type, Object value) {
		// A formatter returning null falls back to the default rendering.
		if (searchCriteriaFormatter != null) {
			String formatted = searchCriteriaFormatter.formatValue(field, type, value);
			if (formatted != null) {
				return formatted;
			}
		}
		// Only '*' becomes the SQL wildcard, e.g. "ab*" gives 'ab%'; '%' and '_' in the value pass
		// through and still act as wildcards.
		return quote(value.toString().replace('*', '%'));
	}

	private String literal(String field, int type, Object value) {
		if (searchCriteriaFormatter != null) {
			String formatted = searchCriteriaFormatter.formatValue(field, type, value);
			if (formatted != null) {
				return formatted;
			}
		}
		if (value instanceof Number) {
			// toPlainString avoids exponent notation, so 1E+3 is written as 1000.
			return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? "1" : "0";
		}
		if (value instanceof Date) {
			// SimpleDateFormat is not thread-safe, so a new one per call avoids sharing; it
			// formats in the default time zone.
			return quote(new SimpleDateFormat(DB_DATE_FORMAT).format((Date) value));
		}
		return quote(value.toString());
	}

	private static String quote(String text) {
		// Doubling single quotes keeps the value inside the literal, e.g. O'Brien gives
		// 'O''Brien'.
		return "'" + text.replace("'", "''") + "'";
	}

	private SearchCriteriaHelper getHelper(String fieldName) {
		SearchCriteriaHelper helper = criteria.get(fieldName);
		if (helper == null) {
			helper = new SearchCriteriaHelper(fieldName);
			criteria.put(fieldName, helper);
		}
		return helper;
	}
}
