package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * A column of a summary table with its aggregate type.
 */
public class Summaryfield implements Serializable {

	private static final long serialVersionUID = 1L;

	private String column;
	private String type;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
