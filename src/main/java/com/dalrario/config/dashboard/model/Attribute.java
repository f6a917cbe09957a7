/*
 * Describes one field of the data a dashboard shows: its name and value class, its display name,
 * format and type, extra options, whether it is enabled on the dashboard, its column width and
 * text wrapping. The string fields stay null until set, and the primitive fields read false or 0.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * Describes one data field shown by a dashboard.
 */
public class Attribute implements Serializable {

	private static final long serialVersionUID = -4663916449565964143L;

	private String name;
	/**
	 * Class name of the field values, e.g. java.util.Date.
	 */
	private String type;
	private String displayname;
	private String displayformat;
	private String displaytype;
	private String options;
	/**
	 * Primitive boolean, so an attribute whose flag was never set counts as not enabled.
	 */
	private boolean dashboardenabled;
	/**
	 * Primitive int, so an attribute with no width set reports 0 rather than null.
	 */
	private int columnwidth;
	/**
	 * Also primitive, so text wrapping is off unless it is set.
	 */
	private boolean wraptext;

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

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getDisplayformat() {
		return displayformat;
	}

	public void setDisplayformat(String displayformat) {
		this.displayformat = displayformat;
	}

	public String getDisplaytype() {
		return displaytype;
	}

	public void setDisplaytype(String displaytype) {
		this.displaytype = displaytype;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public boolean getDashboardenabled() {
		return dashboardenabled;
	}

	public void setDashboardenabled(boolean dashboardenabled) {
		this.dashboardenabled = dashboardenabled;
	}

	public int getColumnwidth() {
		return columnwidth;
	}

	public void setColumnwidth(int columnwidth) {
		this.columnwidth = columnwidth;
	}

	public boolean getWraptext() {
		return wraptext;
	}

	public void setWraptext(boolean wraptext) {
		this.wraptext = wraptext;
	}
}
