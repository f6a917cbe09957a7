/*
 * Holds one name paired with a colour string as a serializable bean; both fields start null and
 * are stored exactly as set, with no checks.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * The colour of a named value.
 */
public class Nametypecolordef implements Serializable {

	private static final long serialVersionUID = 4193778767629991572L;

	private String name;
	private String color;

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
}
