/*
 * Holds the single Samplefeed of a simulator definition as a serializable bean with no logic.
 */
package com.dalrario.magma.simulator.data.def;

import java.io.Serializable;

/**
 * Root of a simulator definition.
 */
public class Simulator implements Serializable {

	private static final long serialVersionUID = -8307788320297658788L;

	/**
	 * Null until setSamplefeed is called.
	 */
	private Samplefeed samplefeed;

	public Simulator() {
	}

	public Samplefeed getSamplefeed() {
		return samplefeed;
	}

	public void setSamplefeed(Samplefeed samplefeed) {
		this.samplefeed = samplefeed;
	}
}
