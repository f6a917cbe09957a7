/*
 * Holds a series name, its colour string and one double value. The value defaults to 0.0 when
 * unset, so an untouched instance describes a series at zero.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * A series drawn at a constant value, e.g. a threshold line.
 */
public class Defaultchartseries implements Serializable {

	private static final long serialVersionUID = 6789568371875647609L;

	private String name;
	private double value;
	private String color;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
