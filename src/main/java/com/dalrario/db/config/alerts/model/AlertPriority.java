/*
 * Holds one alert priority row as a mutable bean whose fields all start as null and are read and
 * written through plain accessors that check nothing. It extends BaseAuditDomainModel and
 * implements ICacheableModel, adding only accessors of its own.
 */
package com.dalrario.db.config.alerts.model;

import com.dalrario.db.model.BaseAuditDomainModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A priority of an alert, with its color and the interval (seconds) after which an unacknowledged
 * alert is acknowledged automatically.
 */
public class AlertPriority extends BaseAuditDomainModel implements ICacheableModel {
	private static final long serialVersionUID = 199130519832394402L;

	/**
	 * Links this priority to its alert by id; it stays null until set, and nothing here checks it
	 * against an existing alert.
	 */
	private Long alertId = null;

	private String name = null;

	private String color = null;

	/**
	 * A boxed Long, so null is possible and distinct from zero; callers must handle null before
	 * unboxing it.
	 */
	private Long autoAckInterval = null;

	/**
	 * Ordering value among priorities; nothing here enforces a range or uniqueness, and it may be
	 * null.
	 */
	private Long priorityOrder = null;

	public Long getAlertId() {
		return this.alertId;
	}

	public void setAlertId(Long alertId) {
		this.alertId = alertId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return this.color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public Long getAutoAckInterval() {
		return this.autoAckInterval;
	}

	public void setAutoAckInterval(Long autoAckInterval) {
		this.autoAckInterval = autoAckInterval;
	}

	public Long getPriorityOrder() {
		return this.priorityOrder;
	}

	public void setPriorityOrder(Long priorityOrder) {
		this.priorityOrder = priorityOrder;
	}
}
