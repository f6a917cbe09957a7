/*
 * Holds the camera settings as plain fields; the setters store any value without range or unit
 * checks, and the getters return it unchanged.
 */
package com.obrerex.googleearth;

import java.io.Serializable;

/**
 * A KML camera: position (decimal degrees, meters), orientation (degrees) and altitude mode.
 */
public class Camera implements Serializable {

	/**
	 * Fixed version for Java serialization; changing it makes cameras serialized before the change
	 * unreadable.
	 */
	private static final long serialVersionUID = -2300267678475589435L;

	private double longitude;

	private double latitude;

	private double altitude;

	private double heading;

	private double tilt;

	private double roll;

	/**
	 * Free text; any string is accepted, including null.
	 */
	private String altitudeMode;

	/**
	 * Every number starts at 0.0 and altitudeMode at null until its setter is called.
	 */
	public Camera() {
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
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

	public double getTilt() {
		return tilt;
	}

	public void setTilt(double tilt) {
		this.tilt = tilt;
	}

	public double getRoll() {
		return roll;
	}

	public void setRoll(double roll) {
		this.roll = roll;
	}

	public String getAltitudeMode() {
		return altitudeMode;
	}

	public void setAltitudeMode(String altitudeMode) {
		this.altitudeMode = altitudeMode;
	}
}
