/*
 * Carries one attribute definition as six independent string properties, each read and written
 * through its own getter and setter with no checking or conversion; the no-argument constructor
 * leaves all of them null, so a caller fills the bean field by field.
 */
package com.obrerex.magma.flash.model;

import java.io.Serializable;

/**
 * An attribute definition: name, type, display name and display type, current value and the default
 * values offered.
 */
public class Attribute implements Serializable {

	private static final long serialVersionUID = -3076120460389392181L;

	private String name;

	private String type;

	private String displayname;

	private String displaytype;

	private String value;

	/**
	 * Held as a single string rather than a list; this class does not split it into separate
	 * values.
	 */
	private String defaultvalues;

	public Attribute() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getDisplaytype() {
		return displaytype;
	}

	public void setDisplaytype(String displaytype) {
		this.displaytype = displaytype;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDefaultvalues() {
		return defaultvalues;
	}

	public void setDefaultvalues(String defaultvalues) {
		this.defaultvalues = defaultvalues;
	}
}
