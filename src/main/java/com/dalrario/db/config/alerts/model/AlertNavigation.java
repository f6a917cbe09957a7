/*
 * Stores one named navigation style: camera settings kept as strings and a wait value kept as a
 * Long, all null until set.
 */
package com.dalrario.db.config.alerts.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A navigation style (camera position and wait time) used to tour to the location of an alert.
 */
public class AlertNavigation extends BaseModel implements ICacheableModel {
	private static final long serialVersionUID = -80389762676849251L;

	private String name = null;

	private String description = null;

	/**
	 * Altitude, zoomLevel, heading and tilt are strings, not numbers, so they are stored verbatim
	 * and any parsing happens in the code that reads them. A value like "abc" is accepted here.
	 */
	private String altitude = null;

	private String altitudeMode = null;

	private String zoomLevel = null;

	private String heading = null;

	private String tilt = null;

	/**
	 * A Long wrapper, so reading it into a long while it is unset throws NullPointerException.
	 * This class does not fix its unit.
	 */
	private Long wait = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAltitude() {
		return this.altitude;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public String getAltitudeMode() {
		return this.altitudeMode;
	}

	public void setAltitudeMode(String altitudeMode) {
		this.altitudeMode = altitudeMode;
	}

	public String getZoomLevel() {
		return this.zoomLevel;
	}

	public void setZoomLevel(String zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public String getHeading() {
		return this.heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getTilt() {
		return this.tilt;
	}

	public void setTilt(String tilt) {
		this.tilt = tilt;
	}

	public Long getWait() {
		return this.wait;
	}

	public void setWait(Long wait) {
		this.wait = wait;
	}
}
