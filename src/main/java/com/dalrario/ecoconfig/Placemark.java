package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * A placemark feature: the column that labels it and the style it uses.
 */
public class Placemark implements Serializable {

	private static final long serialVersionUID = 1L;

	private String labelcolumn;
	private String stylename;

	public String getLabelcolumn() {
		return labelcolumn;
	}

	public void setLabelcolumn(String labelcolumn) {
		this.labelcolumn = labelcolumn;
	}

	public String getStylename() {
		return stylename;
	}

	public void setStylename(String stylename) {
		this.stylename = stylename;
	}
}
