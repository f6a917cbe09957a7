package com.obrerex.magma.models.util;

import com.obrerex.magma.spatial.IBoundingBox;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversions between coordinate strings and Coordinate arrays, and simple point in polygon
 * tests. Coordinate strings are written as KML writes them: tuples "lon,lat[,alt]" separated by
 * white space, e.g. "-122.08,37.42,0 -122.09,37.43,0".
 */
public final class CoordinateUtils {

	private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?");
	private static final Pattern COMMA = Pattern.compile("\\s*,\\s*");
	private static final Pattern SPACES = Pattern.compile("\\s+");

	private CoordinateUtils() {
	}

	/**
	 * The KML text of the coordinates, tuples separated by a space. Null gives null.
	 */
	public static String getCoordinatesAsString(Coordinate[] coordinates) {
		if (coordinates == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer(coordinates.length * 32);
		for (int i = 0; i < coordinates.length; i++) {
			if (coordinates[i] == null) {
				continue;
			}
			if (buffer.length() > 0) {
				buffer.append(' ');
			}
			buffer.append(coordinates[i].toString());
		}
		return buffer.toString();
	}

	/**
	 * Turns a "west,south,east,north" box string into a closed ring of five coordinates,
	 * starting and ending at the south west corner. Returns null for a missing or short string.
	 */
	public static Coordinate[] getBoundingBox(String bbox) {
		if (bbox == null || bbox.trim().length() == 0) {
			return null;
		}
		String[] parts = COMMA.split(bbox.trim());
		if (parts.length < 4) {
			return null;
		}
		try {
			double west = Double.parseDouble(parts[0]);
			double south = Double.parseDouble(parts[1]);
			double east = Double.parseDouble(parts[2]);
			double north = Double.parseDouble(parts[3]);
			return getRing(west, south, east, north);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The corners of the box as a closed ring (five coordinates). Null gives null.
	 */
	public static Coordinate[] getCoordinates(IBoundingBox box) {
		if (box == null) {
			return null;
		}
		return getRing(box.getLowX(), box.getLowY(), box.getHighX(), box.getHighY());
	}

	public static Coordinate[] getCoordinates(String coordinates) {
		return getCoordinates(coordinates, false);
	}

	/**
	 * Parses a coordinate string. White space around the commas is allowed ("0.43, 43.23").
	 * Missing altitudes are 0. When normalized is set, longitudes are wrapped into -180..180 and
	 * latitudes limited to -90..90. Returns null when nothing could be parsed.
	 */
	public static Coordinate[] getCoordinates(String coordinates, boolean normalized) {
		if (coordinates == null) {
			return null;
		}
		String text = COMMA.matcher(coordinates.trim()).replaceAll(",");
		if (text.length() == 0) {
			return null;
		}
		String[] tuples = SPACES.split(text);
		List<Coordinate> list = new ArrayList<Coordinate>(tuples.length);
		for (int i = 0; i < tuples.length; i++) {
			Coordinate c = parseTuple(tuples[i]);
			if (c != null) {
				if (normalized) {
					normalize(c);
				}
				list.add(c);
			}
		}
		return list.isEmpty() ? null : list.toArray(new Coordinate[list.size()]);
	}

	/**
	 * The first coordinate of the string, or null.
	 */
	public static Coordinate getCoordinate(String coordinate) {
		Coordinate[] coordinates = getCoordinates(coordinate, false);
		return (coordinates == null) ? null : coordinates[0];
	}

	/**
	 * True when every coordinate lies inside the boundary polygon (or on its edge). Null or empty
	 * inputs give false.
	 */
	public static boolean isInside(Coordinate[] boundary, Coordinate[] coordinates) {
		int count = coordinates == null ? 0 : coordinates.length;
		if (count == 0) {
			return false;
		}
		for (int i = 0; i < count; i++) {
			if (!isInside(boundary, coordinates[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Even-odd point in polygon test on x and y; a point on an edge counts as inside. The
	 * boundary may be open or closed; it needs at least three points.
	 */
	public static boolean isInside(Coordinate[] boundary, Coordinate point) {
		int n = boundary == null ? 0 : boundary.length;
		if (point == null || n < 3) {
			return false;
		}
		boolean inside = false;
		for (int i = 0, j = n - 1; i < n; j = i++) {
			Coordinate a = boundary[i];
			Coordinate b = boundary[j];
			if (onSegment(a, b, point)) {
				return true;
			}
			if ((a.y > point.y) != (b.y > point.y)) {
				double xCross = (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x;
				if (point.x < xCross) {
					inside = !inside;
				}
			}
		}
		return inside;
	}

	/**
	 * Decimal degrees from degrees, minutes, seconds and a hemisphere letter (N, S, E or W). When
	 * only the first value is given, all parts are read from it, e.g. "37° 30' 36\" S" gives
	 * -37.51. South and west (or a negative degree value) give a negative result.
	 */
	public static double convertFromDegreesMinutesSeconds(String degrees, Object minutes, Object seconds,
			Object direction) {
		double[] parts = new double[3];
		int found = 0;
		boolean negative = false;
		String hemisphere = direction == null ? null : direction.toString();

		if (degrees != null) {
			Matcher m = NUMBER.matcher(degrees);
			while (m.find() && found < 3) {
				String number = m.group();
				if (found == 0 && number.startsWith("-")) {
					negative = true;
				}
				parts[found++] = Math.abs(Double.parseDouble(number));
			}
			if (hemisphere == null) {
				String letters = degrees.replaceAll("[^NnSsEeWw]", "");
				if (letters.length() > 0) {
					hemisphere = letters.substring(letters.length() - 1);
				}
			}
		}
		if (minutes != null && minutes.toString().trim().length() > 0) {
			parts[1] = Math.abs(Double.parseDouble(minutes.toString().trim()));
		}
		if (seconds != null && seconds.toString().trim().length() > 0) {
			parts[2] = Math.abs(Double.parseDouble(seconds.toString().trim()));
		}
		double value = parts[0] + parts[1] / 60.0 + parts[2] / 3600.0;
		if (hemisphere != null) {
			String h = hemisphere.trim().toUpperCase();
			if (h.startsWith("S") || h.startsWith("W")) {
				negative = true;
			}
		}
		return negative ? -value : value;
	}

	private static Coordinate[] getRing(double west, double south, double east, double north) {
		return new Coordinate[] {new Coordinate(west, south), new Coordinate(east, south),
				new Coordinate(east, north), new Coordinate(west, north), new Coordinate(west, south)};
	}

	private static Coordinate parseTuple(String tuple) {
		String[] values = tuple.split(",");
		if (values.length < 2) {
			return null;
		}
		try {
			double x = Double.parseDouble(values[0]);
			double y = Double.parseDouble(values[1]);
			double z = (values.length > 2 && values[2].length() > 0) ? Double.parseDouble(values[2]) : 0.0;
			return new Coordinate(x, y, z);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static void normalize(Coordinate c) {
		if (c.x < -180.0 || c.x > 180.0) {
			c.x = ((c.x + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
		}
		c.y = Math.max(-90.0, Math.min(90.0, c.y));
	}

	private static boolean onSegment(Coordinate a, Coordinate b, Coordinate p) {
		double cross = (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x);
		if (Math.abs(cross) > 1e-12) {
			return false;
		}
		return p.x >= Math.min(a.x, b.x) && p.x <= Math.max(a.x, b.x) && p.y >= Math.min(a.y, b.y)
				&& p.y <= Math.max(a.y, b.y);
	}
}
