package com.dalrario.alerts.config.beans;

import java.io.Serializable;

/**
 * An id and a name: an alert mode, or a security group or module in the lists of the
 * routing screen.
 */
public class ModeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;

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
}
