package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * How the layer colors its items: by value, by range, by heat map or with one static color.
 */
public class Color implements Serializable {

	private static final long serialVersionUID = 1L;

	private Values values;
	private Ranges ranges;
	private HeatMaps heatMaps;
	private String staticColor;

	public Values getValues() {
		return values;
	}

	public void setValues(Values values) {
		this.values = values;
	}

	public Ranges getRanges() {
		return ranges;
	}

	public void setRanges(Ranges ranges) {
		this.ranges = ranges;
	}

	public HeatMaps getHeatMaps() {
		return heatMaps;
	}

	public void setHeatMaps(HeatMaps heatMaps) {
		this.heatMaps = heatMaps;
	}

	public String getStaticColor() {
		return staticColor;
	}

	public void setStaticColor(String staticColor) {
		this.staticColor = staticColor;
	}
}
