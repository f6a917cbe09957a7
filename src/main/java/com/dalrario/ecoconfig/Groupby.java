package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * A column a summary table groups by.
 */
public class Groupby implements Serializable {

	private static final long serialVersionUID = 1L;

	private String column;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}
}
