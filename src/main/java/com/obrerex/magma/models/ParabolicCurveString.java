package com.obrerex.magma.models;

import com.obrerex.magma.models.util.Coordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * A line that arcs up between its coordinates like a thrown ball. The top of
 * each arc rises above the straight line by the length of the span times the
 * exaggeration of the center point.
 */
public class ParabolicCurveString extends CurveString {

	private static final long serialVersionUID = 2716254120374617005L;

	/** the exaggeration used when none is configured */
	public static final double DEFAULT_EXAGGERATION = 0.25d;

	private double centerPointExxageration = DEFAULT_EXAGGERATION;

	public ParabolicCurveString(String name) {
		super(name);
	}

	public ParabolicCurveString(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public ParabolicCurveString(String name, Feature parent) {
		super(name, parent);
	}

	public double getCenterPointExxageration() {
		return centerPointExxageration;
	}

	public void setCenterPointExxageration(double centerPointExxageration) {
		this.centerPointExxageration = centerPointExxageration;
	}

	public Coordinate[] getCurveCoordinates() {
		Coordinate[] c = getLineCorrdinates();
		if (c == null || c.length < 2) {
			return c;
		}
		double exaggeration = centerPointExxageration > 0 ? centerPointExxageration : DEFAULT_EXAGGERATION;
		int steps = getPointsPerSegment();
		List<Coordinate> points = new ArrayList<Coordinate>();
		for (int i = 0; i < c.length - 1; i++) {
			Coordinate a = c[i];
			Coordinate b = c[i + 1];
			double top = a.getDistanceIn2D(b) * exaggeration;
			for (int s = 0; s < steps; s++) {
				double t = (double) s / steps;
				double lift = 4d * top * t * (1d - t);
				points.add(new Coordinate(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, z(a) + (z(b) - z(a)) * t
						+ lift));
			}
		}
		Coordinate last = c[c.length - 1];
		points.add(new Coordinate(last.x, last.y, z(last)));
		return points.toArray(new Coordinate[points.size()]);
	}
}
