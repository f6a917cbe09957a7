package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * One attribute of a layer: its column name, type (a data type, or an aggregate
 * such as AVG or SUM for the aggregate attributes), the name shown, whether it is hidden and its
 * display format.
 */
public class Attribute implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String displayName;
	private boolean hide;
	private String displayFormat;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean getHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public String getDisplayFormat() {
		return displayFormat;
	}

	public void setDisplayFormat(String displayFormat) {
		this.displayFormat = displayFormat;
	}
}
