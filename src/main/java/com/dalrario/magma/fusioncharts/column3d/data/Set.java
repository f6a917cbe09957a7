/*
 * Serializable bean for one chart column, holding its label, an integer value and a color string;
 * GraphChoiceItem keeps these in a list.
 */
package com.dalrario.magma.fusioncharts.column3d.data;

import java.io.Serializable;

/**
 * One column: label, value and optional color (hex RRGGBB).
 */
public class Set implements Serializable {

	private static final long serialVersionUID = 3342669661882466456L;

	private String name;

	/**
	 * A plain int, so an unset value reads as 0 and fractional values cannot be held.
	 */
	private int value;

	private String color;

	public Set() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
