package com.obrerex.magma.models;

import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.spatial.IBoundingBox;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * A line through its coordinates; a closed line is drawn as a polygon.
 */
public class LineStringFeature extends GeoFeature implements IRasterable {

	private static final long serialVersionUID = -8549211367036658346L;

	private Coordinate[] lineCorrdinates;

	/** true when the line follows the terrain */
	private boolean tessellate;

	public LineStringFeature(String name) {
		super(name);
	}

	public LineStringFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public LineStringFeature(String name, Feature parent) {
		super(name, parent);
	}

	public Coordinate[] getLineCorrdinates() {
		return lineCorrdinates;
	}

	public void setLineCorrdinates(Coordinate[] lineCorrdinates) {
		this.lineCorrdinates = lineCorrdinates;
	}

	/**
	 * @return the coordinates drawn: the line coordinates, or the curve computed
	 *         from them by subclasses
	 */
	public Coordinate[] getRenderCoordinates() {
		return lineCorrdinates;
	}

	public boolean isTessellate() {
		return tessellate;
	}

	public void setTessellate(boolean tessellate) {
		this.tessellate = tessellate;
	}

	/**
	 * @return true when the line ends where it starts
	 */
	public boolean isClosed() {
		Coordinate[] c = lineCorrdinates;
		return c != null && c.length > 3 && c[0].x == c[c.length - 1].x && c[0].y == c[c.length - 1].y;
	}

	/**
	 * @return the mean of the coordinates, or the point when there are none
	 */
	public Coordinate getCenterOfMass() {
		Coordinate[] c = lineCorrdinates;
		int count = c == null ? 0 : c.length;
		if (isClosed()) {
			// the repeated closing vertex is not counted twice
			count--;
		}
		if (count <= 0) {
			return super.getCenterOfMass();
		}
		double x = 0, y = 0, z = 0;
		for (int i = 0; i < count; i++) {
			x += c[i].x;
			y += c[i].y;
			z += Double.isNaN(c[i].z) ? 0 : c[i].z;
		}
		return new Coordinate(x / count, y / count, z / count);
	}

	/**
	 * @return the highest altitude of the coordinates
	 */
	public double getHeight() {
		Coordinate[] c = lineCorrdinates;
		if (c == null || c.length == 0) {
			return super.getHeight();
		}
		double height = 0d;
		for (int i = 0; i < c.length; i++) {
			if (!Double.isNaN(c[i].z) && c[i].z > height) {
				height = c[i].z;
			}
		}
		return height;
	}

	public void rasterize(Graphics2D g2, IBoundingBox box, int width, int height) {
		Coordinate[] c = getRenderCoordinates();
		if (c == null || c.length == 0) {
			return;
		}
		GeneralPath path = toPath(c, box, width, height);
		if (isClosed()) {
			path.closePath();
			java.awt.Color fill = getStyleColor("fill", null);
			if (fill != null) {
				g2.setPaint(fill);
				g2.fill(path);
			}
		}
		g2.setPaint(getStyleColor("line", java.awt.Color.WHITE));
		g2.setStroke(new BasicStroke(getStyleLineWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2.draw(path);
	}

	/**
	 * The pixel path through the coordinates.
	 */
	protected static GeneralPath toPath(Coordinate[] c, IBoundingBox box, int width, int height) {
		GeneralPath path = new GeneralPath();
		for (int i = 0; i < c.length; i++) {
			Point2D.Double p = toPixel(c[i], box, width, height);
			if (i == 0) {
				path.moveTo((float) p.x, (float) p.y);
			} else {
				path.lineTo((float) p.x, (float) p.y);
			}
		}
		return path;
	}
}
