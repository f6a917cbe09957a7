package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * One chart series: its name, chart type, the axis it is drawn against and its colour.
 */
public class Chartseriesconfig implements Serializable {

	private static final long serialVersionUID = -6113654395682769919L;

	private String name;
	private String type;
	private String axis;
	private String color;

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

	public String getAxis() {
		return axis;
	}

	public void setAxis(String axis) {
		this.axis = axis;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
