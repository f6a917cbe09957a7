/*
 * Serializable pair of a name and a value, both plain strings that stay null until set; nothing
 * ties the value to any type.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * A custom name and value setting of a dashboard.
 */
public class Customproperty implements Serializable {

	private static final long serialVersionUID = 9192418715910570258L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
