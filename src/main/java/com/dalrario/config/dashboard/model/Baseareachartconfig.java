/*
 * Adds the series form to the min-field chart settings. The value stays null until set.
 * Baselinechartconfig declares its own field of the same type.
 */
package com.dalrario.config.dashboard.model;

import com.dalrario.config.dashboard.model.types.ChartseriesformType;

/**
 * Area chart settings.
 */
public abstract class Baseareachartconfig extends Baseminfieldchartconfig {

	private static final long serialVersionUID = 6425794539908088873L;

	private ChartseriesformType chartseriesform;

	public ChartseriesformType getChartseriesform() {
		return chartseriesform;
	}

	public void setChartseriesform(ChartseriesformType chartseriesform) {
		this.chartseriesform = chartseriesform;
	}
}
