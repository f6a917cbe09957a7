package com.dalrario.rules.model;

import java.io.Serializable;

/**
 * A rule of a ruleset: its name and description.
 */
public class BaseRule implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;

	public BaseRule(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
