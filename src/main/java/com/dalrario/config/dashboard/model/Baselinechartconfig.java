/*
 * Adds the series form and an interpolation option to the x-y chart settings.
 */
package com.dalrario.config.dashboard.model;

import com.dalrario.config.dashboard.model.types.ChartseriesformType;

/**
 * Line chart settings.
 */
public abstract class Baselinechartconfig extends Basexychartconfig {

	private static final long serialVersionUID = -8821936143252182150L;

	private ChartseriesformType chartseriesform;
	/**
	 * Boolean wrapper, so null tells an unset interpolation option apart from an explicit false.
	 */
	private Boolean isinterpolate;

	public ChartseriesformType getChartseriesform() {
		return chartseriesform;
	}

	public void setChartseriesform(ChartseriesformType chartseriesform) {
		this.chartseriesform = chartseriesform;
	}

	public Boolean getIsinterpolate() {
		return isinterpolate;
	}

	public void setIsinterpolate(Boolean isinterpolate) {
		this.isinterpolate = isinterpolate;
	}
}
