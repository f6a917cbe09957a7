package com.dalrario.pi.filters;

import java.io.Serializable;

/**
 * A condition on the new value: within the range from min to max.
 */
public class Valuerangefilter implements Serializable {

	private static final long serialVersionUID = 1174948268066884245L;

	private double _min = 0;

	private double _max = 0;

	public Valuerangefilter() {
	}

	public double getMin() {
		return _min;
	}

	public void setMin(double min) {
		_min = min;
	}

	public double getMax() {
		return _max;
	}

	public void setMax(double max) {
		_max = max;
	}
}
