/*
 * Places a feature at its point and, for raster output, draws it as a filled dot with a dark
 * outline. The size of the dot follows the icon scale of the effective style.
 */
package com.obrerex.magma.models;

import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.spatial.IBoundingBox;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * A feature shown at its point with an icon and a label.
 */
public class PlacemarkFeature extends GeoFeature implements IAutoGeoAlignable, IRasterable {

	private static final long serialVersionUID = 3307046185612883569L;

	/** radius in pixels of the mark drawn into a raster image */
	private static final double RASTER_RADIUS = 4d;

	private double alignmentDistance;

	private double alignmentAngle;

	public PlacemarkFeature(String name) {
		super(name);
	}

	public PlacemarkFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public PlacemarkFeature(String name, Feature parent) {
		super(name, parent);
	}

	/**
	 * Draws a dot in the icon color at the point.
	 */
	public void rasterize(Graphics2D g2, IBoundingBox box, int width, int height) {
		Coordinate point = getPoint();
		// Without a point, nothing is drawn.
		if (point == null) {
			return;
		}
		// The scale stays 1 unless the effective style has a positive icon scale; e.g. an icon
		// scale of 2 gives a radius of 8 pixels.
		double scale = 1d;
		if (getEffectiveStyle() != null && getEffectiveStyle().isHasIconScale()
				&& getEffectiveStyle().getIconScale() > 0) {
			scale = getEffectiveStyle().getIconScale();
		}
		double r = RASTER_RADIUS * scale;
		// The ellipse is built from its bounding square, so its corner is the pixel point minus r
		// on each axis.
		Point2D.Double p = toPixel(point, box, width, height);
		Ellipse2D.Double dot = new Ellipse2D.Double(p.x - r, p.y - r, 2 * r, 2 * r);
		// Yellow is passed as the fallback for the icon style color.
		g2.setPaint(getStyleColor("icon", java.awt.Color.YELLOW));
		g2.fill(dot);
		g2.setStroke(new BasicStroke(1f));
		g2.setPaint(java.awt.Color.DARK_GRAY);
		g2.draw(dot);
	}

	public double getAlignmentDistance() {
		return alignmentDistance;
	}

	public void setAlignmentDistance(double alignmentDistance) {
		this.alignmentDistance = alignmentDistance;
	}

	public double getAlignmentAngle() {
		return alignmentAngle;
	}

	public void setAlignmentAngle(double alignmentAngle) {
		this.alignmentAngle = alignmentAngle;
	}
}
