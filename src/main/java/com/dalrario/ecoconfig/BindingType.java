package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * Binds a data column to a role of the layer (latitude, longitude, coordinate, label,
 * color, height ...), named by its type.
 */
public class BindingType implements Serializable {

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
