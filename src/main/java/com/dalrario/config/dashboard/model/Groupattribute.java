package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * An attribute the data is grouped by.
 */
public class Groupattribute implements Serializable {

	private static final long serialVersionUID = -4079308765054221541L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
