package com.obrerex.magma.nature;

import com.obrerex.magma.models.util.Coordinate;

import java.io.Serializable;
import java.util.UUID;

/**
 * The view of the client: the visible lat/lon box (north, south, east, west),
 * the point looked at and the range, tilt and heading of the camera. A camera
 * is known in the session by its GUID.
 */
public class Camera implements Serializable {

	private static final long serialVersionUID = 7207391776264624317L;

	private String guid;

	private double north;

	private double south;

	private double east;

	private double west;

	private double longitude;

	private double latitude;

	private double range;

	private double tilt;

	private double heading;

	public Camera() {
		this.guid = UUID.randomUUID().toString();
	}

	/**
	 * A camera viewing the given box.
	 */
	public Camera(double north, double south, double east, double west) {
		this();
		setBoundingBox(north, south, east, west);
	}

	/**
	 * Sets the visible box. The point looked at defaults to its center.
	 */
	public void setBoundingBox(double north, double south, double east, double west) {
		this.north = north;
		this.south = south;
		this.east = east;
		this.west = west;
		this.latitude = (north + south) / 2d;
		if (west <= east) {
			this.longitude = (east + west) / 2d;
		} else {
			// the box crosses the 180th meridian
			double lon = (east + 360d + west) / 2d;
			this.longitude = lon > 180d ? lon - 360d : lon;
		}
	}

	/**
	 * Sets the point looked at.
	 */
	public void setPoint(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * @return true when the coordinate (x = longitude, y = latitude) lies in the
	 *         visible box, edges included
	 */
	public boolean contains(Coordinate coordinate) {
		if (coordinate == null) {
			return false;
		}
		if (coordinate.y < south || coordinate.y > north) {
			return false;
		}
		if (west <= east) {
			return coordinate.x >= west && coordinate.x <= east;
		}
		// the box crosses the 180th meridian
		return coordinate.x >= west || coordinate.x <= east;
	}

	public String getGUID() {
		return guid;
	}

	public double getNorth() {
		return north;
	}

	public double getSouth() {
		return south;
	}

	public double getEast() {
		return east;
	}

	public double getWest() {
		return west;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getRange() {
		return range;
	}

	public void setRange(double range) {
		this.range = range;
	}

	public double getTilt() {
		return tilt;
	}

	public void setTilt(double tilt) {
		this.tilt = tilt;
	}

	public double getHeading() {
		return heading;
	}

	public void setHeading(double heading) {
		this.heading = heading;
	}

	/**
	 * @return true when the other camera shows the same box
	 */
	private boolean isSameView(Camera other) {
		return other != null && other.north == north && other.south == south && other.east == east
				&& other.west == west;
	}

	/**
	 * Two cameras are equal when they have the same GUID and the same view.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof Camera)) {
			return false;
		}
		Camera other = (Camera) obj;
		return guid.equals(other.guid) && isSameView(other) && other.range == range && other.tilt == tilt
				&& other.heading == heading && other.longitude == longitude && other.latitude == latitude;
	}

	public int hashCode() {
		return guid.hashCode();
	}

	public String toString() {
		return "Camera{" + guid + "} [N=" + north + ", S=" + south + ", E=" + east + ", W=" + west + ", lon="
				+ longitude + ", lat=" + latitude + ", range=" + range + ", tilt=" + tilt + ", heading=" + heading
				+ "]";
	}
}
