/*
 * A plain name/value pair: both fields start null, and the setters store whatever string they get,
 * null or empty included, without any check.
 */
package com.dalrario.config.scheduler;

import java.io.Serializable;

/**
 * One name/value parameter of a job section.
 */
public class Parameter implements Serializable {

	private static final long serialVersionUID = 8866686792812059267L;

	private String name;

	private String value;

	public Parameter() {
	}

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
