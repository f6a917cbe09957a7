/*
 * Holds the tag, description, point type and engineering units of one PI point as a plain
 * serializable bean, and isDigital derives the point's kind from its type text.
 */
package com.obrerex.pi;

import java.io.Serializable;

/**
 * The attributes of a PI point (tag) as the PIPOINT table holds them.
 */
public class PITagMetaData implements Serializable {

	private static final long serialVersionUID = -7311742117380286212L;

	private String tag = null;

	private String description = null;

	private String pointType = null;

	private String engUnits = null;

	public PITagMetaData() {
	}

	/**
	 * Point type and engineering units stay null until their setters are called.
	 */
	public PITagMetaData(String tag, String description) {
		this.tag = tag;
		this.description = description;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPointType() {
		return pointType;
	}

	public void setPointType(String pointType) {
		this.pointType = pointType;
	}

	public String getEngUnits() {
		return engUnits;
	}

	public void setEngUnits(String engUnits) {
		this.engUnits = engUnits;
	}

	/**
	 * @return true for a digital (state) point
	 */
	public boolean isDigital() {
		// The stored type is trimmed and upper-cased before the prefix test against the constant,
		// and a null type is never digital.
		return pointType != null && pointType.trim().toUpperCase().startsWith(IPIConstants.POINT_TYPE_DIGITAL);
	}

	public String toString() {
		// Null fields print as the text null, so a tag with no description gives "TAG (null)".
		return tag + " (" + description + ")";
	}
}
