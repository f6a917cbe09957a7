/*
 * Serializable pair of time bounds kept as raw strings; nothing here parses them or checks that
 * min comes before max.
 */
package com.dalrario.magma.simulator.data.def;

import java.io.Serializable;

/**
 * A time range ("MM/dd/yyyy HH:mm:ss").
 */
public class Time implements Serializable {

	private static final long serialVersionUID = -4723720189987873379L;

	private String min;

	private String max;

	public Time() {
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}
}
