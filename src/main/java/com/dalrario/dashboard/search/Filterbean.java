package com.dalrario.dashboard.search;

import java.io.Serializable;

/**
 * One filter of a search: the property, its type ("Date" values are dates), the operator (EQUALS,
 * LIKE, GREATER_THAN, ... BETWEEN) and the value(s) it is compared with.
 */
public class Filterbean implements Serializable {

	private static final long serialVersionUID = 7659720750263709797L;

	private String propertyname;

	private String propertytype;

	private String operator;

	private String comparatorvalue;

	private String comparatorvalue2;

	public Filterbean() {
	}

	public String getPropertyname() {
		return propertyname;
	}

	public void setPropertyname(String propertyname) {
		this.propertyname = propertyname;
	}

	public String getPropertytype() {
		return propertytype;
	}

	public void setPropertytype(String propertytype) {
		this.propertytype = propertytype;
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

	public String getComparatorvalue2() {
		return comparatorvalue2;
	}

	public void setComparatorvalue2(String comparatorvalue2) {
		this.comparatorvalue2 = comparatorvalue2;
	}
}
