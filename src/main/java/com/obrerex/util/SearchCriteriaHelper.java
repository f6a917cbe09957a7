package com.obrerex.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The search conditions on one field. Each condition is a row
 * {field name, Integer search type, value} (see SearchCriteria for the types).
 */
public class SearchCriteriaHelper implements Serializable {

	private static final long serialVersionUID = 5170962364311528405L;

	private final String fieldName;

	private final List<Object[]> conditions = new ArrayList<Object[]>();

	public SearchCriteriaHelper(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Adds a condition row {field name, Integer search type, value}.
	 */
	public void addSearchCondition(Object[] condition) {
		if (condition != null) {
			conditions.add(condition);
		}
	}

	/**
	 * Adds a condition on this field.
	 */
	public void addSearchCondition(int searchType, Object value) {
		conditions.add(new Object[] { fieldName, Integer.valueOf(searchType), value });
	}

	/**
	 * The condition rows {field name, Integer search type, value}.
	 */
	public Object[][] getSearchConditions() {
		return conditions.toArray(new Object[conditions.size()][]);
	}

	public int getSearchConditionCount() {
		return conditions.size();
	}
}
