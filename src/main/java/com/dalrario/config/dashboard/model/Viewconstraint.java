package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * Limits of the view of the dashboard canvas: a boundary and the camera range and tilt.
 * NaN marks a range or tilt that is not set.
 */
public class Viewconstraint implements Serializable {

	private static final long serialVersionUID = -7316317787695267524L;

	private String boundary;
	private double minrange = Double.NaN;
	private double maxrange = Double.NaN;
	private double mintilt = Double.NaN;
	private double maxtilt = Double.NaN;

	public String getBoundary() {
		return boundary;
	}

	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	public double getMinrange() {
		return minrange;
	}

	public void setMinrange(double minrange) {
		this.minrange = minrange;
	}

	public double getMaxrange() {
		return maxrange;
	}

	public void setMaxrange(double maxrange) {
		this.maxrange = maxrange;
	}

	public double getMintilt() {
		return mintilt;
	}

	public void setMintilt(double mintilt) {
		this.mintilt = mintilt;
	}

	public double getMaxtilt() {
		return maxtilt;
	}

	public void setMaxtilt(double maxtilt) {
		this.maxtilt = maxtilt;
	}
}
