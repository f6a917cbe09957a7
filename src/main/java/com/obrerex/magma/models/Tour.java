package com.obrerex.magma.models;

import java.io.Serializable;

/**
 * How the tour of a document visits a feature: whether it flies to it, how
 * long the flight takes and how long it stays (seconds).
 */
public class Tour implements Serializable {

	private static final long serialVersionUID = -7391264107845610283L;

	private boolean flyTo;

	private double flyToDuration;

	private double waitDuration;

	public Tour() {
	}

	public boolean isFlyTo() {
		return flyTo;
	}

	public void setFlyTo(boolean flyTo) {
		this.flyTo = flyTo;
	}

	public double getFlyToDuration() {
		return flyToDuration;
	}

	public void setFlyToDuration(double flyToDuration) {
		this.flyToDuration = flyToDuration;
	}

	public double getWaitDuration() {
		return waitDuration;
	}

	public void setWaitDuration(double waitDuration) {
		this.waitDuration = waitDuration;
	}
}
