package com.obrerex.magma.models.util;

import com.obrerex.magma.spatial.utils.BoundingRectangle;

/**
 * A geographic box in degrees, with the factor that turns metres on the ground into degrees.
 */
public class BoundingBox extends BoundingRectangle {

	private static final long serialVersionUID = -6118474457713574062L;

	/**
	 * Degrees per metre along a great circle: 180 / (PI * earth radius), so 111319.49 m make one
	 * degree.
	 */
	public static final double conversion = 180.0 / (Math.PI * Coordinate.EARTH_RADIUS);

	public BoundingBox(double west, double south, double east, double north) {
		super(west, south, east, north);
	}

	public BoundingBox(Coordinate[] coordinates) {
		super(coordinates);
	}
}
