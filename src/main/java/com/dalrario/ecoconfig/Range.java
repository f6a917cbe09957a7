/*
 * Bean for one coloring rule by range. The minimum, the maximum and the color are all kept as
 * strings exactly as set, and nothing here parses them or checks them.
 */
package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * Colors the items whose value lies between the minimum and maximum.
 */
public class Range implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing checks that either bound is numeric or that the minimum lies below the maximum.
	 */
	private String minValue;
	private String maxValue;
	private String color;

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
