package com.dalrario.magma.simulator.data.def;

import java.io.Serializable;

/**
 * A simulated feed: number of samples, the boundary the sample points lie in, the time range and the
 * attributes of each sample.
 */
public class Samplefeed implements Serializable {

	private static final long serialVersionUID = -8902392816723365370L;

	private int noofsamples;

	private String boundary;

	private Time time;

	private Attributes attributes;

	public Samplefeed() {
	}

	public int getNoofsamples() {
		return noofsamples;
	}

	public void setNoofsamples(int noofsamples) {
		this.noofsamples = noofsamples;
	}

	public String getBoundary() {
		return boundary;
	}

	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	public Time getTime() {
		return time;
	}

	public void setTime(Time time) {
		this.time = time;
	}

	public Attributes getAttributes() {
		return attributes;
	}

	public void setAttributes(Attributes attributes) {
		this.attributes = attributes;
	}
}
