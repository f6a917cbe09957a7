package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * An event the dashboard listens to, and the action it takes on it (e.g. "refresh").
 */
public class Event implements Serializable {

	private static final long serialVersionUID = -1219374618645799792L;

	private String name;
	private String action;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
