/*
 * Holds one name and value pair of strings for a chart value definition; both start null and are
 * stored as given.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * A named value of a multi value chart.
 */
public class Valuetypedef implements Serializable {

	private static final long serialVersionUID = -7882878242910307635L;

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
