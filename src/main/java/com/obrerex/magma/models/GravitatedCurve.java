package com.obrerex.magma.models;

import com.obrerex.magma.models.util.Coordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * A wire hanging between its coordinates (a power line between pylons). A
 * wire longer than the span sags; the sag s of a span of length d for a wire
 * length L is s = sqrt(3 d (L - d) / 8).
 */
public class GravitatedCurve extends CurveString {

	private static final long serialVersionUID = 4493112040217312409L;

	/** the length of the wire of each span, in metres */
	private double wireLength;

	public GravitatedCurve(String name) {
		super(name);
	}

	public GravitatedCurve(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public GravitatedCurve(String name, Feature parent) {
		super(name, parent);
	}

	public double getWireLength() {
		return wireLength;
	}

	public void setWireLength(double wireLength) {
		this.wireLength = wireLength;
	}

	public Coordinate[] getCurveCoordinates() {
		Coordinate[] c = getLineCorrdinates();
		if (c == null || c.length < 2) {
			return c;
		}
		int steps = getPointsPerSegment();
		List<Coordinate> points = new ArrayList<Coordinate>();
		for (int i = 0; i < c.length - 1; i++) {
			Coordinate a = c[i];
			Coordinate b = c[i + 1];
			double span = a.getDistanceIn2D(b);
			double sag = wireLength > span ? Math.sqrt(3d * span * (wireLength - span) / 8d) : 0d;
			for (int s = 0; s < steps; s++) {
				double t = (double) s / steps;
				double z = z(a) + (z(b) - z(a)) * t - 4d * sag * t * (1d - t);
				points.add(new Coordinate(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, z < 0 ? 0 : z));
			}
		}
		Coordinate last = c[c.length - 1];
		points.add(new Coordinate(last.x, last.y, z(last)));
		return points.toArray(new Coordinate[points.size()]);
	}
}
