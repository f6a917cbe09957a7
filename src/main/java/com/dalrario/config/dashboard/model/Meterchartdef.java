/*
 * Holds the settings of one meter as plain fields: a name, scale and track bounds as doubles,
 * chart and pointer types as free strings, a value and an aggregate type. Every double starts at
 * 0.0 and every object field at null until set.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

import com.dalrario.config.dashboard.model.types.AggregatetypeType;

/**
 * One meter: its scale, the tracks, chart and pointer type, and the value or the aggregate
 * that gives it.
 */
public class Meterchartdef implements Serializable {

	private static final long serialVersionUID = -7700342667202187781L;

	private String name;
	/**
	 * The bounds are independent doubles, and no check keeps minvalue below maxvalue or the track
	 * inside the scale; a scale of 0 to 100 with a track of 150 to 200 is stored unchanged.
	 */
	private double minvalue;
	private double maxvalue;
	private double mintrackvalue;
	private double maxtrackvalue;
	private String charttype;
	private String pointertype;
	/**
	 * The value and the aggregate type are stored side by side; this class does not choose between
	 * them.
	 */
	private double value;
	private AggregatetypeType aggregatetype;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getMinvalue() {
		return minvalue;
	}

	public void setMinvalue(double minvalue) {
		this.minvalue = minvalue;
	}

	public double getMaxvalue() {
		return maxvalue;
	}

	public void setMaxvalue(double maxvalue) {
		this.maxvalue = maxvalue;
	}

	public double getMintrackvalue() {
		return mintrackvalue;
	}

	public void setMintrackvalue(double mintrackvalue) {
		this.mintrackvalue = mintrackvalue;
	}

	public double getMaxtrackvalue() {
		return maxtrackvalue;
	}

	public void setMaxtrackvalue(double maxtrackvalue) {
		this.maxtrackvalue = maxtrackvalue;
	}

	public String getCharttype() {
		return charttype;
	}

	public void setCharttype(String charttype) {
		this.charttype = charttype;
	}

	public String getPointertype() {
		return pointertype;
	}

	public void setPointertype(String pointertype) {
		this.pointertype = pointertype;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public AggregatetypeType getAggregatetype() {
		return aggregatetype;
	}

	public void setAggregatetype(AggregatetypeType aggregatetype) {
		this.aggregatetype = aggregatetype;
	}
}
