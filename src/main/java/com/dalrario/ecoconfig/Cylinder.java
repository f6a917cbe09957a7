package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * A cylinder feature: the columns of its label and height and the style it uses.
 */
public class Cylinder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String labelcolumn;
	private String heightcolumn;
	private String stylename;

	public String getLabelcolumn() {
		return labelcolumn;
	}

	public void setLabelcolumn(String labelcolumn) {
		this.labelcolumn = labelcolumn;
	}

	public String getHeightcolumn() {
		return heightcolumn;
	}

	public void setHeightcolumn(String heightcolumn) {
		this.heightcolumn = heightcolumn;
	}

	public String getStylename() {
		return stylename;
	}

	public void setStylename(String stylename) {
		this.stylename = stylename;
	}
}
