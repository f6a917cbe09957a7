/*
 * Serializable bean for a named navigation style used by alert tours. It has the same camera
 * fields as NavigationStyle plus a name and a description. Camera values are held as text and wait
 * as a boxed Long, so null marks a wait that was not given, while the primitive id reads zero
 * until set.
 */
package com.dalrario.alerts.config.beans;

import java.io.Serializable;

/**
 * A navigation style an alert tour flies to: the camera position, how long it waits and the
 * zoom level.
 */
public class AlertTourBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String description;
	/**
	 * Text as entered, not parsed here.
	 */
	private String altitude;
	private String altitudeMode;
	private String heading;
	private String tilt;
	/**
	 * Boxed here but a primitive long in NavigationStyle, so unboxing a null wait into it throws
	 * NullPointerException.
	 */
	private Long wait;
	private String zoomLevel;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public Long getWait() {
		return wait;
	}

	public void setWait(Long wait) {
		this.wait = wait;
	}

	public String getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(String zoomLevel) {
		this.zoomLevel = zoomLevel;
	}
}
