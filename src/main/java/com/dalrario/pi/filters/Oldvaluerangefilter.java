package com.dalrario.pi.filters;

import java.io.Serializable;

/**
 * A condition on the old value: within the range from min to max.
 */
public class Oldvaluerangefilter implements Serializable {

	private static final long serialVersionUID = 5587740989143776887L;

	private double _min = 0;

	private double _max = 0;

	public Oldvaluerangefilter() {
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
