/*
 * Holds a dashboard's type name, its configuration model, a boundary string, and the range and
 * tilt limits of the client's view of it, all through plain getters and setters. The four limits
 * start as NaN so a reader can tell an unset limit from a set one. Nothing ties the fields
 * together or checks them.
 */
package com.obrerex.magma.models;

import com.dalrario.config.dashboard.model.Basedashboardtype;
import com.obrerex.magma.interaction.IClientViewControllable;

/**
 * A dashboard shown on the screen, with its model and the view limits (range,
 * tilt, boundary) within which the client shows it. Unset limits are NaN.
 */
public class DashboardCanvasFeature extends ScreenCanvasFeature implements IClientViewControllable {

	private static final long serialVersionUID = -2841103447000919531L;

	private String dashboardType;

	private Basedashboardtype dashboardModel;

	private String boundary;

	/**
	 * NaN until set. Test with Double.isNaN rather than a comparison, because every comparison
	 * with NaN is false.
	 */
	private double maxRange = Double.NaN;

	private double minRange = Double.NaN;

	private double maxTilt = Double.NaN;

	private double minTilt = Double.NaN;

	public DashboardCanvasFeature(String name) {
		super(name);
	}

	public DashboardCanvasFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public DashboardCanvasFeature(String name, Feature parent) {
		super(name, parent);
	}

	public String getDashboardType() {
		return dashboardType;
	}

	public void setDashboardType(String dashboardType) {
		this.dashboardType = dashboardType;
	}

	public Basedashboardtype getDashboardModel() {
		return dashboardModel;
	}

	public void setDashboardModel(Basedashboardtype dashboardModel) {
		this.dashboardModel = dashboardModel;
	}

	public String getBoundary() {
		return boundary;
	}

	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	public double getMaxRange() {
		return maxRange;
	}

	/**
	 * Stored as given: no check keeps the maximum above the minimum or the values non-negative.
	 */
	public void setMaxRange(double maxRange) {
		this.maxRange = maxRange;
	}

	public double getMinRange() {
		return minRange;
	}

	public void setMinRange(double minRange) {
		this.minRange = minRange;
	}

	public double getMaxTilt() {
		return maxTilt;
	}

	public void setMaxTilt(double maxTilt) {
		this.maxTilt = maxTilt;
	}

	public double getMinTilt() {
		return minTilt;
	}

	public void setMinTilt(double minTilt) {
		this.minTilt = minTilt;
	}
}
