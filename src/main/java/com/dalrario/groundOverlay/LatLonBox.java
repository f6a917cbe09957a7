/*
 * Bean for the bounds and rotation of a ground overlay. All five values are kept as strings
 * exactly as set, with no parsing, no range check and no check that north lies above south.
 */
package com.dalrario.groundOverlay;

import java.io.Serializable;

/**
 * The box a ground overlay covers, in decimal degrees, and its rotation.
 */
public class LatLonBox implements Serializable {

	private static final long serialVersionUID = 3297467933381616376L;

	private String north;

	private String south;

	private String east;

	private String west;

	/**
	 * Stays null until set, like the other four fields, because the default constructor assigns
	 * nothing.
	 */
	private String rotation;

	public LatLonBox() {
	}

	public String getNorth() {
		return north;
	}

	public void setNorth(String north) {
		this.north = north;
	}

	public String getSouth() {
		return south;
	}

	public void setSouth(String south) {
		this.south = south;
	}

	public String getEast() {
		return east;
	}

	public void setEast(String east) {
		this.east = east;
	}

	public String getWest() {
		return west;
	}

	public void setWest(String west) {
		this.west = west;
	}

	public String getRotation() {
		return rotation;
	}

	public void setRotation(String rotation) {
		this.rotation = rotation;
	}
}
