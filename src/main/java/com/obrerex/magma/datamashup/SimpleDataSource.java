package com.obrerex.magma.datamashup;

/**
 * A data source defined by its own values: a list of coordinates (rows separated by the coordinate
 * separator, a blank when none is set) or else a box (north, south, east, west).
 */
public class SimpleDataSource extends BaseGeoDataSource {

	private static final long serialVersionUID = 8501125568844425179L;

	private String coordinates;

	private String coordinateSeparator;

	private int north;

	private int south;

	private int east;

	private int west;

	public SimpleDataSource() {
	}

	public String getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public String getCoordinateSeparator() {
		return coordinateSeparator;
	}

	public void setCoordinateSeparator(String coordinateSeparator) {
		this.coordinateSeparator = coordinateSeparator;
	}

	public int getNorth() {
		return north;
	}

	public void setNorth(int north) {
		this.north = north;
	}

	public int getSouth() {
		return south;
	}

	public void setSouth(int south) {
		this.south = south;
	}

	public int getEast() {
		return east;
	}

	public void setEast(int east) {
		this.east = east;
	}

	public int getWest() {
		return west;
	}

	public void setWest(int west) {
		this.west = west;
	}
}
