/*
 * Serializable bean that pairs an artifact attribute's name with the name of its Java type; both
 * are plain strings and stay null until set.
 */
package com.dalrario.renderer.artifact;

import java.io.Serializable;

/**
 * An attribute of an artifact and its Java type.
 */
public class Attribute implements Serializable {

	private static final long serialVersionUID = -4535641731866461763L;

	private String name;

	private String type;

	public Attribute() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
