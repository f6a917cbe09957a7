/*
 * Wraps the single name string of a configuration property, which stays null until set.
 */
package com.dalrario.config;

import java.io.Serializable;

/**
 * The property a configuration property stores.
 */
public class Namefield implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
