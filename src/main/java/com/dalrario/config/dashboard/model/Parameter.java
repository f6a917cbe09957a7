/*
 * Holds one name and its value as strings; both start null and neither is checked, so empty or
 * duplicate names pass through unchanged.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * A name and value pair.
 */
public class Parameter implements Serializable {

	private static final long serialVersionUID = -8597319856622638867L;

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
