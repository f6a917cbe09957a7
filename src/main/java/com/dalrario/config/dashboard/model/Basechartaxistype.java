/*
 * Holds the settings shared by chart axes: label, location, label angle, axis type and an axis
 * configuration object. Every field is a reference type, so each stays null when not configured.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

import com.dalrario.config.dashboard.model.types.ChartaxislocationType;
import com.dalrario.config.dashboard.model.types.ChartaxistypeType;

/**
 * A chart axis: label, position, label angle, and the type of axis with its configuration.
 */
public abstract class Basechartaxistype implements Serializable {

	private static final long serialVersionUID = 4313223277144400455L;

	private String label;
	private ChartaxislocationType chartaxislocation;
	/**
	 * Integer rather than int, so a missing angle stays null instead of reading as 0.
	 */
	private Integer labelangle;
	private ChartaxistypeType chartaxistype;
	/**
	 * Set by a separate setter from chartaxistype; each of the two is stored as given.
	 */
	private Chartaxisconfig chartaxisconfig;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ChartaxislocationType getChartaxislocation() {
		return chartaxislocation;
	}

	public void setChartaxislocation(ChartaxislocationType chartaxislocation) {
		this.chartaxislocation = chartaxislocation;
	}

	public Integer getLabelangle() {
		return labelangle;
	}

	public void setLabelangle(Integer labelangle) {
		this.labelangle = labelangle;
	}

	public ChartaxistypeType getChartaxistype() {
		return chartaxistype;
	}

	public void setChartaxistype(ChartaxistypeType chartaxistype) {
		this.chartaxistype = chartaxistype;
	}

	public Chartaxisconfig getChartaxisconfig() {
		return chartaxisconfig;
	}

	public void setChartaxisconfig(Chartaxisconfig chartaxisconfig) {
		this.chartaxisconfig = chartaxisconfig;
	}
}
