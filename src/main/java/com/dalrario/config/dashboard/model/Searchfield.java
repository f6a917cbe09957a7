/*
 * Describes one search form field by three strings: its name, its type and its options. None of
 * them is parsed or checked here, so any meaning of the type or the options is applied where they
 * are read.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * A field of the search form: name, type and the options offered.
 */
public class Searchfield implements Serializable {

	private static final long serialVersionUID = -9185223434899741904L;

	private String name;
	private String type;
	private String options;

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

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}
}
