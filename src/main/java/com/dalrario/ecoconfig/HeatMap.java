package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * Shades the items from the minimum color at the minimum value to the maximum color at
 * the maximum value.
 */
public class HeatMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private String minColor;
	private int minValue;
	private String maxColor;
	private int maxValue;

	public String getMinColor() {
		return minColor;
	}

	public void setMinColor(String minColor) {
		this.minColor = minColor;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public String getMaxColor() {
		return maxColor;
	}

	public void setMaxColor(String maxColor) {
		this.maxColor = maxColor;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
}
