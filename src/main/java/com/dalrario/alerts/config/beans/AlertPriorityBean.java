/*
 * Serializable bean for one priority of an alert, linked to its alert by alertId; AlertBean holds
 * a list of these. The numeric fields other than id are boxed, so each can be null when not given.
 */
package com.dalrario.alerts.config.beans;

import java.io.Serializable;

/**
 * A priority of an alert: its name, color, auto acknowledge interval and order.
 */
public class AlertPriorityBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Zero or less for a priority not saved yet.
	 */
	private long id;
	private Long alertId;
	private String name;
	private String color;
	/**
	 * Boxed, unlike the primitive interval in Priority, so null here stays distinct from zero.
	 */
	private Long autoAckInterval;
	/**
	 * Null until set, and nothing here keeps the orders unique within an alert.
	 */
	private Long priorityOrder;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getAlertId() {
		return alertId;
	}

	public void setAlertId(Long alertId) {
		this.alertId = alertId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public Long getAutoAckInterval() {
		return autoAckInterval;
	}

	public void setAutoAckInterval(Long autoAckInterval) {
		this.autoAckInterval = autoAckInterval;
	}

	public Long getPriorityOrder() {
		return priorityOrder;
	}

	public void setPriorityOrder(Long priorityOrder) {
		this.priorityOrder = priorityOrder;
	}
}
