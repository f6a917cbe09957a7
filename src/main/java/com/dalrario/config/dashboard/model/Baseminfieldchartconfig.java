package com.dalrario.config.dashboard.model;

/**
 * A chart whose bars or areas start at the value of a min field.
 */
public abstract class Baseminfieldchartconfig extends Basetypechartconfig {

	private static final long serialVersionUID = 7136365970523355040L;

	private String minfield;

	public String getMinfield() {
		return minfield;
	}

	public void setMinfield(String minfield) {
		this.minfield = minfield;
	}
}
