/*
 * Holds one filter condition as three strings, with no parsing or validation here.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * One filter condition: a property compared by an operator to a value.
 */
public class Filterbean implements Serializable {

	private static final long serialVersionUID = 8398632066711795263L;

	private String propertyname;
	/**
	 * The operator and comparator value are kept as raw strings, so a numeric comparison value
	 * such as 10 is stored as the text "10".
	 */
	private String operator;
	private String comparatorvalue;

	public String getPropertyname() {
		return propertyname;
	}

	public void setPropertyname(String propertyname) {
		this.propertyname = propertyname;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getComparatorvalue() {
		return comparatorvalue;
	}

	public void setComparatorvalue(String comparatorvalue) {
		this.comparatorvalue = comparatorvalue;
	}
}
