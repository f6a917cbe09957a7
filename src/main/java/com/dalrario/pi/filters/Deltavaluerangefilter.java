package com.dalrario.pi.filters;

import java.io.Serializable;

/**
 * A condition on the change of the value: within the range from min to max.
 */
public class Deltavaluerangefilter implements Serializable {

	private static final long serialVersionUID = 841768456471730230L;

	private double _min = 0;

	private double _max = 0;

	public Deltavaluerangefilter() {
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
