package com.obrerex.magma.models;

import com.obrerex.magma.models.util.Coordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * A smooth line through (or guided by) its coordinates.
 */
public class CurveString extends LineStringFeature {

	private static final long serialVersionUID = -4180837012633637001L;

	/** a Catmull-Rom spline passing through every coordinate */
	public static final int SPLINE_CATMULL_ROM = 0;

	/** a Bezier curve using the coordinates as control points */
	public static final int SPLINE_BEZIER = 1;

	/** points computed per segment when none are configured */
	public static final int DEFAULT_CONTROL_POINTS = 10;

	private int splineType = SPLINE_CATMULL_ROM;

	/** the number of points computed per segment */
	private int controlpoints = DEFAULT_CONTROL_POINTS;

	public CurveString(String name) {
		super(name);
	}

	public CurveString(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public CurveString(String name, Feature parent) {
		super(name, parent);
	}

	public int getSplineType() {
		return splineType;
	}

	public void setSplineType(int splineType) {
		this.splineType = splineType;
	}

	public int getControlpoints() {
		return controlpoints;
	}

	public void setControlpoints(int controlpoints) {
		this.controlpoints = controlpoints;
	}

	/**
	 * @return the number of points per segment, the default when none is set
	 */
	protected int getPointsPerSegment() {
		return controlpoints > 0 ? controlpoints : DEFAULT_CONTROL_POINTS;
	}

	public Coordinate[] getRenderCoordinates() {
		return getCurveCoordinates();
	}

	/**
	 * Computes the points of the curve.
	 */
	public Coordinate[] getCurveCoordinates() {
		Coordinate[] c = getLineCorrdinates();
		if (c == null || c.length < 3) {
			return c;
		}
		if (splineType == SPLINE_BEZIER) {
			return bezier(c, getPointsPerSegment() * (c.length - 1));
		}
		return catmullRom(c, getPointsPerSegment());
	}

	private static Coordinate[] bezier(Coordinate[] c, int steps) {
		Coordinate[] result = new Coordinate[steps + 1];
		int n = c.length;
		double[] x = new double[n];
		double[] y = new double[n];
		double[] z = new double[n];
		for (int s = 0; s <= steps; s++) {
			double t = (double) s / steps;
			for (int i = 0; i < n; i++) {
				x[i] = c[i].x;
				y[i] = c[i].y;
				z[i] = Double.isNaN(c[i].z) ? 0 : c[i].z;
			}
			// de Casteljau
			for (int k = n - 1; k > 0; k--) {
				for (int i = 0; i < k; i++) {
					x[i] = x[i] + (x[i + 1] - x[i]) * t;
					y[i] = y[i] + (y[i + 1] - y[i]) * t;
					z[i] = z[i] + (z[i + 1] - z[i]) * t;
				}
			}
			result[s] = new Coordinate(x[0], y[0], z[0]);
		}
		return result;
	}

	private static Coordinate[] catmullRom(Coordinate[] c, int steps) {
		List<Coordinate> points = new ArrayList<Coordinate>();
		int n = c.length;
		for (int i = 0; i < n - 1; i++) {
			Coordinate p0 = c[i == 0 ? 0 : i - 1];
			Coordinate p1 = c[i];
			Coordinate p2 = c[i + 1];
			Coordinate p3 = c[i + 2 < n ? i + 2 : n - 1];
			for (int s = 0; s < steps; s++) {
				double t = (double) s / steps;
				points.add(new Coordinate(catmullRom(p0.x, p1.x, p2.x, p3.x, t),
						catmullRom(p0.y, p1.y, p2.y, p3.y, t), catmullRom(z(p0), z(p1), z(p2), z(p3), t)));
			}
		}
		points.add(new Coordinate(c[n - 1].x, c[n - 1].y, z(c[n - 1])));
		return points.toArray(new Coordinate[points.size()]);
	}

	private static double catmullRom(double p0, double p1, double p2, double p3, double t) {
		double t2 = t * t;
		double t3 = t2 * t;
		return 0.5d * ((2 * p1) + (-p0 + p2) * t + (2 * p0 - 5 * p1 + 4 * p2 - p3) * t2
				+ (-p0 + 3 * p1 - 3 * p2 + p3) * t3);
	}

	/**
	 * The altitude of a coordinate, 0 when it has none.
	 */
	protected static double z(Coordinate c) {
		return Double.isNaN(c.z) ? 0d : c.z;
	}
}
