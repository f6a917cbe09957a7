/*
 * Builds one closed ring of corners for a regular polygon around the feature's point, at the
 * feature's height. MultiGeometryFeature.build clears earlier polygons and then calls
 * buildGeometries here, so radius, starting angle and side count should be set before build runs.
 */
package com.obrerex.magma.geom;

import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.FeatureRenderingException;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.IExtrudedFeature;
import com.obrerex.magma.models.util.Coordinate;

/**
 * A solid regular polygon whose corners lie at a radius around the point,
 * standing at the height of the feature.
 */
public class ExtrudedPolygon extends MultiGeometryFeature implements IExtrudedFeature {

	private static final long serialVersionUID = 8187440566131327468L;

	public static final int DEFAULT_NO_OF_SIDES = 6;

	/** metres */
	private double radius;

	/** radians, counter clockwise from east, of the first corner */
	private double startingAngle = 0d;

	private int noOfSides = DEFAULT_NO_OF_SIDES;

	public ExtrudedPolygon(String name) {
		super(name);
	}

	public ExtrudedPolygon(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public ExtrudedPolygon(String name, Feature parent) {
		super(name, parent);
	}

	protected void buildGeometries() throws FeatureRenderingException {
		checkPoint();
		// A zero or negative radius is refused with an exception before any corner is made.
		if (radius <= 0) {
			throw new FeatureRenderingException("Extruded polygon [" + getName() + "] needs a positive radius");
		}
		// Fewer than three sides is raised to three here; the stored noOfSides stays as it was
		// set.
		int sides = noOfSides < 3 ? 3 : noOfSides;
		Coordinate[] ring = new Coordinate[sides + 1];
		for (int i = 0; i < sides; i++) {
			// Corners are spaced evenly: with six sides and a start of 0 they fall at 0, 60, 120,
			// 180, 240 and 300 degrees, giving seven points with the closing copy.
			double angle = startingAngle + 2 * Math.PI * i / sides;
			ring[i] = offset(getPoint(), radius * Math.cos(angle), radius * Math.sin(angle), getHeight());
		}
		ring[sides] = new Coordinate(ring[0]);
		addPolygon(ring);
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public double getStartingAngle() {
		return startingAngle;
	}

	public void setStartingAngle(double startingAngle) {
		this.startingAngle = startingAngle;
	}

	public int getNoOfSides() {
		return noOfSides;
	}

	public void setNoOfSides(int noOfSides) {
		this.noOfSides = noOfSides;
	}
}
