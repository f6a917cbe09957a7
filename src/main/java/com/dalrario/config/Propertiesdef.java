package com.dalrario.config;

import java.io.Serializable;

/**
 * One needle of a multi-needle meter, read from a row of its Excel sheet: the columns name,
 * value and color.
 */
public class Propertiesdef implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	private String color;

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

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
