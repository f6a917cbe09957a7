package com.obrerex.magma.models.util;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A geographic point: x is the longitude, y the latitude (both in degrees) and z the altitude
 * in metres. The text form is the KML tuple "x,y,z".
 */
public class Coordinate implements Comparable<Coordinate>, Serializable, Cloneable {

	private static final long serialVersionUID = -3925457462342637214L;

	/** Equatorial earth radius (WGS 84) in metres, used by the distance computations. */
	public static final double EARTH_RADIUS = 6378137.0;

	public double x;
	public double y;
	public double z;

	public Coordinate() {
	}

	public Coordinate(double x, double y) {
		this(x, y, 0.0);
	}

	public Coordinate(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Coordinate(Coordinate coordinate) {
		this(coordinate.x, coordinate.y, coordinate.z);
	}

	/**
	 * Great circle distance in metres, with the altitude difference added as the third side.
	 */
	public double getDistance(Coordinate coordinate) {
		double surface = getDistanceIn2D(coordinate);
		double dz = (Double.isNaN(coordinate.z) ? 0 : coordinate.z) - (Double.isNaN(z) ? 0 : z);
		return (dz == 0) ? surface : Math.sqrt(surface * surface + dz * dz);
	}

	/**
	 * Distance in metres on the earth's surface to the given latitude and longitude; the
	 * altitude is ignored.
	 */
	public double getDistance(double latitude, double longitude) {
		return haversine(y, x, latitude, longitude);
	}

	/**
	 * Great circle distance in metres, ignoring the altitudes.
	 */
	public double getDistanceIn2D(Coordinate coordinate) {
		return haversine(y, x, coordinate.y, coordinate.x);
	}

	/**
	 * The point reached from this one after travelling the given distance in metres along the
	 * given bearing (degrees clockwise from north). The altitude is kept.
	 */
	public Coordinate getDestinationPoint(double bearing, double distance) {
		double lat1 = Math.toRadians(y);
		double lon1 = Math.toRadians(x);
		double brng = Math.toRadians(bearing);
		double d = distance / EARTH_RADIUS;
		double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(brng));
		double lon2 = lon1 + Math.atan2(Math.sin(brng) * Math.sin(d) * Math.cos(lat1),
				Math.cos(d) - Math.sin(lat1) * Math.sin(lat2));
		double lon = Math.toDegrees(lon2);
		// keep the longitude within -180..180
		lon = ((lon + 540.0) % 360.0) - 180.0;
		return new Coordinate(lon, Math.toDegrees(lat2), z);
	}

	/**
	 * Returns {x, y}.
	 */
	public double[] to2DArray() {
		return new double[] {x, y};
	}

	/**
	 * Orders by x, then y, then z.
	 */
	public int compareTo(Coordinate coordinate) {
		int result = Double.compare(x, coordinate.x);
		if (result == 0) {
			result = Double.compare(y, coordinate.y);
		}
		if (result == 0) {
			result = Double.compare(z, coordinate.z);
		}
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Coordinate)) {
			return false;
		}
		Coordinate c = (Coordinate) obj;
		return Double.compare(x, c.x) == 0 && Double.compare(y, c.y) == 0 && Double.compare(z, c.z) == 0;
	}

	public int hashCode() {
		long bits = Double.doubleToLongBits(x);
		bits = 31 * bits + Double.doubleToLongBits(y);
		bits = 31 * bits + Double.doubleToLongBits(z);
		return (int) (bits ^ (bits >>> 32));
	}

	public Object clone() {
		return new Coordinate(this);
	}

	/**
	 * The KML tuple "x,y,z", e.g. "-122.08,37.42,0.0".
	 */
	public String toString() {
		return format(x) + ',' + format(y) + ',' + format(z);
	}

	/**
	 * Plain decimal text of a value (no exponent), as KML readers expect.
	 */
	static String format(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "0.0";
		}
		String text = Double.toString(value);
		return (text.indexOf('E') < 0) ? text : BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	private static double haversine(double lat1, double lon1, double lat2, double lon2) {
		double f1 = Math.toRadians(lat1);
		double f2 = Math.toRadians(lat2);
		double dLat = f2 - f1;
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(f1) * Math.cos(f2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
