/*
 * Serializable priority carried inside an AlertTransactionMessage, as plain fields with getters
 * and setters. The id and the auto acknowledgment interval are primitive longs that read zero when
 * unset.
 */
package com.dalrario.alerts;

import java.io.Serializable;

/**
 * Priority of an alert: id, name, display color and the auto acknowledgment interval.
 */
public class Priority implements Serializable {

	private static final long serialVersionUID = -6723204729299721689L;

	private long id;

	private String name;

	private String color;

	/**
	 * Primitive, unlike the Long in AlertPriorityBean, so an absent interval cannot be told from
	 * zero here.
	 */
	private long autoAckInterval;

	public Priority() {
	}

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

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public long getAutoAckInterval() {
		return autoAckInterval;
	}

	public void setAutoAckInterval(long autoAckInterval) {
		this.autoAckInterval = autoAckInterval;
	}
}
