/*
 * Serializable bean that holds only the name of an expression defined on an artifact; the name
 * stays null until setName is called.
 */
package com.dalrario.renderer.artifact;

import java.io.Serializable;

/**
 * An expression defined on an artifact.
 */
public class Expression implements Serializable {

	private static final long serialVersionUID = 4575069072617294765L;

	private String name;

	public Expression() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
