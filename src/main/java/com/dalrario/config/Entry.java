package com.dalrario.config;

import java.io.Serializable;

/**
 * One choice of a static data source: the value stored and the text displayed.
 */
public class Entry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;
	private String display;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}
}
