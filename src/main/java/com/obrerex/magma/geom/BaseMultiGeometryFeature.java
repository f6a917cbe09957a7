package com.obrerex.magma.geom;

import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.FeatureRenderingException;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.GeoFeature;
import com.obrerex.magma.models.IRasterable;
import com.obrerex.magma.models.util.BoundingBox;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.models.util.IGradientShadable;
import com.obrerex.magma.nature.Color;
import com.obrerex.magma.spatial.IBoundingBox;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A feature made of several polygons (KML MultiGeometry) standing at a height
 * above the ground, optionally colored by a shader after its height.
 */
public class BaseMultiGeometryFeature extends GeoFeature implements IRasterable {

	private static final long serialVersionUID = -3603216325187018021L;

	private double height;

	private IGradientShadable colorShader;

	/** the outer boundaries of the polygons */
	private List<Coordinate[]> polygons = new ArrayList<Coordinate[]>();

	public BaseMultiGeometryFeature(String name) {
		super(name);
	}

	public BaseMultiGeometryFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public BaseMultiGeometryFeature(String name, Feature parent) {
		super(name, parent);
	}

	/**
	 * @return the height of the geometry in metres
	 */
	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public IGradientShadable getColorShader() {
		return colorShader;
	}

	public void setColorShader(IGradientShadable colorShader) {
		this.colorShader = colorShader;
	}

	/**
	 * @return the color the shader gives the height, null without a shader
	 */
	public Color getShadeColor() {
		return colorShader == null ? null : colorShader.getColor(height);
	}

	public List<Coordinate[]> getPolygons() {
		return polygons;
	}

	protected void addPolygon(Coordinate[] polygon) {
		if (polygon != null && polygon.length > 0) {
			polygons.add(polygon);
		}
	}

	protected void clearPolygons() {
		polygons.clear();
	}

	/**
	 * The point at the given distances, in metres, east and north of the center,
	 * at the given altitude.
	 */
	protected static Coordinate offset(Coordinate center, double east, double north, double altitude) {
		double cos = Math.cos(Math.toRadians(center.y));
		double dx = east * BoundingBox.conversion / (Math.abs(cos) < 1e-9 ? 1e-9 : cos);
		double dy = north * BoundingBox.conversion;
		return new Coordinate(center.x + dx, center.y + dy, altitude);
	}

	/**
	 * The boundary of an ellipse sector around the center: from the start angle
	 * over the extent (radians, counter clockwise from east), closed through the
	 * center unless it is a full turn.
	 */
	protected static Coordinate[] sector(Coordinate center, double semiX, double semiY, double start, double extent,
			double rotation, double altitude) {
		boolean full = extent >= 2 * Math.PI - 1e-9 || extent <= 0;
		double sweep = full ? 2 * Math.PI : extent;
		int steps = Math.max(8, (int) Math.ceil(sweep / Math.toRadians(5)));
		List<Coordinate> points = new ArrayList<Coordinate>();
		if (!full) {
			points.add(new Coordinate(center.x, center.y, altitude));
		}
		for (int i = 0; i <= steps; i++) {
			if (full && i == steps) {
				break;
			}
			double t = start + sweep * i / steps;
			double x = semiX * Math.cos(t);
			double y = semiY * Math.sin(t);
			double rx = x * Math.cos(rotation) - y * Math.sin(rotation);
			double ry = x * Math.sin(rotation) + y * Math.cos(rotation);
			points.add(offset(center, rx, ry, altitude));
		}
		// close the ring
		points.add(new Coordinate(points.get(0)));
		return points.toArray(new Coordinate[points.size()]);
	}

	/**
	 * Fills the polygons with the shade or fill color and outlines them, then
	 * draws the children that can be drawn.
	 */
	public void rasterize(Graphics2D g2, IBoundingBox box, int width, int height)
			throws FeatureRenderingException {
		Color shade = getShadeColor();
		java.awt.Color fill = shade != null ? shade.toAWTColor() : getStyleColor("fill", null);
		java.awt.Color line = getStyleColor("line", java.awt.Color.WHITE);
		for (Coordinate[] polygon : polygons) {
			GeneralPath path = new GeneralPath();
			for (int i = 0; i < polygon.length; i++) {
				Point2D.Double p = toPixel(polygon[i], box, width, height);
				if (i == 0) {
					path.moveTo((float) p.x, (float) p.y);
				} else {
					path.lineTo((float) p.x, (float) p.y);
				}
			}
			path.closePath();
			if (fill != null) {
				g2.setPaint(fill);
				g2.fill(path);
			}
			g2.setPaint(line);
			g2.setStroke(new BasicStroke(getStyleLineWidth()));
			g2.draw(path);
		}
		List<Feature> children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof IRasterable) {
				((IRasterable) children.get(i)).rasterize(g2, box, width, height);
			}
		}
	}
}
