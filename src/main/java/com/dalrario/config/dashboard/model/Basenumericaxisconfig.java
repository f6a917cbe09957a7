package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * A numeric axis; min, max and interval stay null when the chart is to compute them.
 */
public abstract class Basenumericaxisconfig implements Serializable {

	private static final long serialVersionUID = 6215416410317995719L;

	private Double min;
	private Double max;
	private Double interval;

	public Double getMin() {
		return min;
	}

	public void setMin(Double min) {
		this.min = min;
	}

	public Double getMax() {
		return max;
	}

	public void setMax(Double max) {
		this.max = max;
	}

	public Double getInterval() {
		return interval;
	}

	public void setInterval(Double interval) {
		this.interval = interval;
	}
}
