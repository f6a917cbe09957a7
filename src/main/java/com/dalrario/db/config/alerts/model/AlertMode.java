/*
 * Stores a delivery mode's name, listener class and message selector as text, each null until set.
 */
package com.dalrario.db.config.alerts.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A way of delivering alerts: the listener class registered on the alert topic and its message
 * selector.
 */
public class AlertMode extends BaseModel implements ICacheableModel {
	private static final long serialVersionUID = -70557951560469931L;

	private String name = null;

	/**
	 * A class name held as a String; this class neither loads nor checks it.
	 */
	private String implementationClass = null;

	/**
	 * The selector text is stored verbatim; it is null when no selector has been set.
	 */
	private String messageFilters = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImplementationClass() {
		return this.implementationClass;
	}

	public void setImplementationClass(String implementationClass) {
		this.implementationClass = implementationClass;
	}

	public String getMessageFilters() {
		return this.messageFilters;
	}

	public void setMessageFilters(String messageFilters) {
		this.messageFilters = messageFilters;
	}
}
