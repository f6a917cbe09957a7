package com.obrerex.chartdata.model;

import java.io.Serializable;

/**
 * A named value attached to a point of a series.
 */
public class Attribute implements Serializable {

	private static final long serialVersionUID = 8414181320990859068L;

	private String name;

	private String value;

	public Attribute() {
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
