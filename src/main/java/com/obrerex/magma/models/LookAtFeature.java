/*
 * Holds one camera view as plain fields, with no computation or validation. The numeric fields
 * start as NaN, so a caller can tell an unset value from a real 0.
 */
package com.obrerex.magma.models;

/**
 * The view the client moves to (KML LookAt): the point looked at, and the
 * heading, tilt and range of the camera. Unset values are NaN.
 */
public class LookAtFeature extends Feature {

	private static final long serialVersionUID = -4040512263744401453L;

	/**
	 * Test these fields with Double.isNaN, since NaN is not equal to anything, including itself,
	 * so a == comparison never detects an unset value.
	 */
	private double latitude = Double.NaN;

	private double longitude = Double.NaN;

	private double altitude = Double.NaN;

	private double heading = Double.NaN;

	private double range = Double.NaN;

	private double tilt = Double.NaN;

	/**
	 * Unlike the numbers, an unset altitude mode is null; the string is stored unchecked.
	 */
	private String altitudeMode;

	public LookAtFeature(String name) {
		super(name);
	}

	public LookAtFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public LookAtFeature(String name, Feature parent) {
		super(name, parent);
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public double getHeading() {
		return heading;
	}

	public void setHeading(double heading) {
		this.heading = heading;
	}

	public double getRange() {
		return range;
	}

	public void setRange(double range) {
		// Any value is stored, including NaN, which marks the range as unset again.
		this.range = range;
	}

	public double getTilt() {
		return tilt;
	}

	public void setTilt(double tilt) {
		this.tilt = tilt;
	}

	public String getAltitudeMode() {
		return altitudeMode;
	}

	public void setAltitudeMode(String altitudeMode) {
		this.altitudeMode = altitudeMode;
	}
}
