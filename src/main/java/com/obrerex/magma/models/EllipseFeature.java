package com.obrerex.magma.models;

import com.obrerex.conversion.ConversionUtils;
import com.obrerex.magma.geom.MultiGeometryFeature;

/**
 * An ellipse around the point, its major axis running east-west. The angle,
 * in degrees, is the part of the ellipse drawn: 360 for the whole of it.
 */
public class EllipseFeature extends MultiGeometryFeature {

	private static final long serialVersionUID = 6630007536125916087L;

	private double majorAxis;

	private double minorAxis;

	/** the units of the axes, metres when none */
	private String axisUnits;

	private double angle = 360d;

	public EllipseFeature(String name) {
		super(name);
	}

	public EllipseFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public EllipseFeature(String name, Feature parent) {
		super(name, parent);
	}

	protected void buildGeometries() throws FeatureRenderingException {
		checkPoint();
		double major = toMeters(majorAxis);
		double minor = toMeters(minorAxis);
		if (major <= 0 && minor <= 0) {
			throw new FeatureRenderingException("Ellipse [" + getName() + "] needs its axes");
		}
		if (major <= 0) {
			major = minor;
		} else if (minor <= 0) {
			minor = major;
		}
		double extent = (angle <= 0 || angle >= 360d) ? 2 * Math.PI : Math.toRadians(angle);
		addPolygon(sector(getPoint(), major / 2d, minor / 2d, 0d, extent, 0d, getHeight()));
	}

	private double toMeters(double value) {
		if (axisUnits == null || axisUnits.trim().length() == 0 || "m".equals(axisUnits.trim())) {
			return value;
		}
		return ConversionUtils.convertToMeters(value, axisUnits.trim());
	}

	/**
	 * @return the length of the major axis
	 */
	public double getMajorAxis() {
		return majorAxis;
	}

	public void setMajorAxis(double majorAxis) {
		this.majorAxis = majorAxis;
	}

	public double getMinorAxis() {
		return minorAxis;
	}

	public void setMinorAxis(double minorAxis) {
		this.minorAxis = minorAxis;
	}

	public String getAxisUnits() {
		return axisUnits;
	}

	public void setAxisUnits(String axisUnits) {
		this.axisUnits = axisUnits;
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}
}
