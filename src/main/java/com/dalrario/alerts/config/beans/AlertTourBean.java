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
	private Double altitude;
	private String altitudeMode;
	private Double heading;
	private Double tilt;
	private Long wait;
	private Double zoomLevel;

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

	public Double getAltitude() {
		return altitude;
	}

	public void setAltitude(Double altitude) {
		this.altitude = altitude;
	}

	public String getAltitudeMode() {
		return altitudeMode;
	}

	public void setAltitudeMode(String altitudeMode) {
		this.altitudeMode = altitudeMode;
	}

	public Double getHeading() {
		return heading;
	}

	public void setHeading(Double heading) {
		this.heading = heading;
	}

	public Double getTilt() {
		return tilt;
	}

	public void setTilt(Double tilt) {
		this.tilt = tilt;
	}

	public Long getWait() {
		return wait;
	}

	public void setWait(Long wait) {
		this.wait = wait;
	}

	public Double getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(Double zoomLevel) {
		this.zoomLevel = zoomLevel;
	}
}
