/*
 * Carries one notification for a map: a priority, a latitude and longitude, a message, and the
 * dates of the event and of the record's creation.
 */
package com.dalrario.db.platform.alerts.model;

import com.obrerex.db.model.BaseModel;

import java.util.Date;

/**
 * An alert notification shown on the map: its priority (High, Medium or Low), position and
 * message.
 */
public class AlertNotification extends BaseModel {
	private static final long serialVersionUID = 473782550876098274L;

	private String priority = null;

	/**
	 * Latitude and longitude are Double objects, so each may be null independently of the other,
	 * and nothing here checks their range.
	 */
	private Double latitude = null;

	private Double longitude = null;

	private String message = null;

	private Date eventDate = null;

	private Date createdDate = null;

	public String getPriority() {
		return this.priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public Double getLatitude() {
		return this.latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return this.longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * eventDate and createdDate are separate fields that both start null; each getter returns the
	 * stored Date object itself.
	 */
	public Date getEventDate() {
		return this.eventDate;
	}

	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}

	public Date getCreatedDate() {
		return this.createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
}
