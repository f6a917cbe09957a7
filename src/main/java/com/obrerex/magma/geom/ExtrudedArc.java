package com.obrerex.magma.geom;

import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.FeatureRenderingException;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.IExtrudedFeature;

/**
 * A solid arc (a pie slice, or a cylinder for a full turn) of a radius around
 * the point, standing at the height of the feature.
 */
public class ExtrudedArc extends MultiGeometryFeature implements IExtrudedFeature {

	private static final long serialVersionUID = -2003462452040436474L;

	/** metres */
	private double radius;

	/** radians, counter clockwise from east */
	private double startingAngle = 0d;

	/** radians, counter clockwise from east */
	private double endingAngle = 2 * Math.PI;

	public ExtrudedArc(String name) {
		super(name);
	}

	public ExtrudedArc(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public ExtrudedArc(String name, Feature parent) {
		super(name, parent);
	}

	protected void buildGeometries() throws FeatureRenderingException {
		checkPoint();
		if (radius <= 0) {
			throw new FeatureRenderingException("Extruded arc [" + getName() + "] needs a positive radius");
		}
		double extent = endingAngle - startingAngle;
		if (extent <= 0) {
			extent += 2 * Math.PI;
		}
		addPolygon(sector(getPoint(), radius, radius, startingAngle, extent, 0d, getHeight()));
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

	public double getEndingAngle() {
		return endingAngle;
	}

	public void setEndingAngle(double endingAngle) {
		this.endingAngle = endingAngle;
	}
}
