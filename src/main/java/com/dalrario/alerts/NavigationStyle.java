/*
 * Serializable bean of tour camera values carried inside an AlertTransactionMessage. The camera
 * values are kept as text, so units and ranges are not checked here, while id and wait are
 * primitive longs that read zero when never set.
 */
package com.dalrario.alerts;

import java.io.Serializable;

/**
 * Tour (fly-to) settings of an alert: camera values and the wait time at the alert.
 */
public class NavigationStyle implements Serializable {

	private static final long serialVersionUID = -7770652541953540477L;

	private long id;

	/**
	 * Text, like heading and tilt, so any number format is accepted as given.
	 */
	private String altitude;

	private String altitudeMode;

	private String zoomLevel;

	private String heading;

	private String tilt;

	/**
	 * A long whose unit this code does not fix; zero by default.
	 */
	private long wait;

	public NavigationStyle() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAltitude() {
		return altitude;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public String getAltitudeMode() {
		return altitudeMode;
	}

	public void setAltitudeMode(String altitudeMode) {
		this.altitudeMode = altitudeMode;
	}

	public String getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(String zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getTilt() {
		return tilt;
	}

	public void setTilt(String tilt) {
		this.tilt = tilt;
	}

	public long getWait() {
		return wait;
	}

	public void setWait(long wait) {
		this.wait = wait;
	}
}
