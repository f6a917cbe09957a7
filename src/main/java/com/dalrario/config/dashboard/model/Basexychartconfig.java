/*
 * Abstract serializable base that holds the name of the x field for x/y chart settings; the field
 * stays null until it is set.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * A chart plotted against an x field.
 */
public abstract class Basexychartconfig implements Serializable {

	private static final long serialVersionUID = 8922160596943309392L;

	private String xfield;

	public String getXfield() {
		return xfield;
	}

	public void setXfield(String xfield) {
		this.xfield = xfield;
	}
}
