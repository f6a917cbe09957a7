package com.obrerex.conversion.proj;

import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.magma.spatial.utils.BoundingRectangle;

/**
 * Converts coordinates and boxes between geographic longitude / latitude and the coordinates
 * of a {@link Projection}. Altitudes are kept. New objects are returned; the inputs stay as
 * they are.
 */
public final class ProjectionUtils {

	/** Points taken along each side of a box, so curved sides are covered. */
	private static final int BOX_SIDE_POINTS = 8;

	private ProjectionUtils() {
	}

	/**
	 * Longitude / latitude to the coordinates of the projection. Null entries stay null.
	 */
	public static Coordinate[] transform(Projection projection, Coordinate[] coordinates) {
		return transform(projection, coordinates, false);
	}

	/**
	 * Coordinates of the projection to longitude / latitude. Null entries stay null.
	 */
	public static Coordinate[] inverseTransform(Projection projection, Coordinate[] coordinates) {
		return transform(projection, coordinates, true);
	}

	/**
	 * The box in the projection that holds the given longitude / latitude box.
	 */
	public static IBoundingBox transform(Projection projection, IBoundingBox box) {
		return transform(projection, box, false);
	}

	/**
	 * The longitude / latitude box that holds the given box of the projection.
	 */
	public static IBoundingBox inverseTransform(Projection projection, IBoundingBox box) {
		return transform(projection, box, true);
	}

	private static Coordinate[] transform(Projection projection, Coordinate[] coordinates, boolean inverse) {
		if (projection == null || coordinates == null) {
			return coordinates;
		}
		Coordinate[] result = new Coordinate[coordinates.length];
		for (int i = 0; i < coordinates.length; i++) {
			Coordinate c = coordinates[i];
			if (c != null) {
				double[] xy = inverse ? projection.inverseTransform(c.x, c.y) : projection.transform(c.x, c.y);
				result[i] = new Coordinate(xy[0], xy[1], c.z);
			}
		}
		return result;
	}

	private static IBoundingBox transform(Projection projection, IBoundingBox box, boolean inverse) {
		if (projection == null || box == null) {
			return box;
		}
		double w = box.getHighX() - box.getLowX();
		double h = box.getHighY() - box.getLowY();
		Coordinate[] outline = new Coordinate[BOX_SIDE_POINTS * 4];
		int n = 0;
		for (int i = 0; i < BOX_SIDE_POINTS; i++) {
			double f = (double) i / BOX_SIDE_POINTS;
			outline[n++] = new Coordinate(box.getLowX() + w * f, box.getLowY());
			outline[n++] = new Coordinate(box.getHighX(), box.getLowY() + h * f);
			outline[n++] = new Coordinate(box.getHighX() - w * f, box.getHighY());
			outline[n++] = new Coordinate(box.getLowX(), box.getHighY() - h * f);
		}
		return new BoundingRectangle(transform(projection, outline, inverse));
	}
}
