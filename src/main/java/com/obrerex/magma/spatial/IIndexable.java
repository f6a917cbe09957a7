package com.obrerex.magma.spatial;

import com.obrerex.magma.models.util.Coordinate;

/**
 * Something with a location that a spatial index can hold: it has a unique id, coordinates and
 * a bounding box.
 */
public interface IIndexable {

	/**
	 * The id the index knows the item by.
	 */
	public String getGuid();

	/**
	 * Sets a single point; latitude and longitude may be decimal degrees or degrees, minutes and
	 * seconds.
	 */
	public void setCoordinates(String latitude, String longitude);

	public void setCoordinates(String latitude, String longitude, String altitude);

	public void addCoordinate(String latitude, String longitude);

	public void addCoordinate(String latitude, String longitude, String altitude);

	/**
	 * Sets the points from a coordinate string ("lon,lat[,alt] ...").
	 */
	public void setCoordinatesStr(String value);

	public void setCoordinatesStr(Object value);

	public void addCoordinatesStr(Object value);

	public Coordinate getFirstPoint();

	public Coordinate getLastPoint();

	public Coordinate getPoint(int index);

	public void setBoundingBox(Double north, Double south, Double east, Double west);

	public void setBoundingBox(Object north, Object south, Object east, Object west);

	/**
	 * The box the index files the item under.
	 */
	public IBoundingBox getBoundingBox();

	/**
	 * Distance in metres from the first point to the given one.
	 */
	public double getDistance(Coordinate coordinate);

	public double getDistance(double latitude, double longitude);

	public int getIndexId();

	public void setIndexId(int indexId);

	public boolean hasIndexId();

	public void setLocation(Coordinate location);

	public Coordinate getLocation();
}
