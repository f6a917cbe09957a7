/*
 * Cuts the line's coordinates into separate dash polylines and draws each one with the style's
 * line colour and width. getDashes walks the segments in order, measuring 2D distance. It
 * alternates between the dash length and the space length. A running remainder carries over
 * segment ends, so a dash or space continues around a vertex instead of restarting. rasterize
 * relies on getDashes and on the inherited toPath to map each dash into the image box.
 */
package com.obrerex.magma.models;

import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.spatial.IBoundingBox;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A dashed line: dashes of the dash length separated by the space length,
 * both in metres along the line.
 */
public class DottedLineStringFeature extends LineStringFeature {

	private static final long serialVersionUID = -1457032604402398853L;

	private double dashLength;

	private double spaceLength;

	public DottedLineStringFeature(String name) {
		super(name);
	}

	public DottedLineStringFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public DottedLineStringFeature(String name, Feature parent) {
		super(name, parent);
	}

	public double getDashLength() {
		return dashLength;
	}

	public void setDashLength(double dashLength) {
		this.dashLength = dashLength;
	}

	public double getSpaceLength() {
		return spaceLength;
	}

	public void setSpaceLength(double spaceLength) {
		this.spaceLength = spaceLength;
	}

	/**
	 * Cuts the line into its dashes. Without a positive dash length the whole
	 * line is one dash.
	 */
	public List<Coordinate[]> getDashes() {
		List<Coordinate[]> dashes = new ArrayList<Coordinate[]>();
		Coordinate[] c = getLineCorrdinates();
		if (c == null || c.length < 2) {
			return dashes;
		}
		// With no positive dash length, the line's own coordinate array is returned as the single
		// dash.
		if (dashLength <= 0) {
			dashes.add(c);
			return dashes;
		}
		// A negative space counts as zero, so the dashes then touch end to end.
		double space = spaceLength < 0 ? 0 : spaceLength;
		List<Coordinate> dash = new ArrayList<Coordinate>();
		boolean drawing = true;
		// the length still to go in the current dash or space
		double remaining = dashLength;
		dash.add(new Coordinate(c[0]));
		for (int i = 0; i < c.length - 1; i++) {
			Coordinate a = c[i];
			Coordinate b = c[i + 1];
			double length = a.getDistanceIn2D(b);
			double done = 0d;
			// The test is strict, so a cut falling exactly on a vertex is made at t 0 of the next
			// segment. For example, with a 25 m segment, dash 10 and space 5: a dash ends at 10
			// and the next starts at 15. Then 10 is left, which is not more than the 10 remaining.
			// The vertex b closes the part drawn so far, and remaining becomes 0 for the next
			// segment.
			while (length - done > remaining) {
				done += remaining;
				Coordinate cut = interpolate(a, b, length == 0 ? 0 : done / length);
				if (drawing) {
					dash.add(cut);
					dashes.add(dash.toArray(new Coordinate[dash.size()]));
					// The list is reused for the next dash after its points are copied out by
					// toArray.
					dash.clear();
					if (space > 0) {
						drawing = false;
						remaining = space;
					} else {
						// no space between the dashes
						dash.add(cut);
						remaining = dashLength;
					}
				} else {
					dash.add(cut);
					drawing = true;
					remaining = dashLength;
				}
			}
			// Whatever part of the segment is left after the last cut shortens the current dash or
			// space carried into the next segment.
			remaining -= (length - done);
			// During a space the vertex is skipped, so the hidden part of the line is never
			// recorded.
			if (drawing) {
				dash.add(new Coordinate(b));
			}
		}
		// A final dash holding only its start point is dropped.
		if (drawing && dash.size() > 1) {
			dashes.add(dash.toArray(new Coordinate[dash.size()]));
		}
		return dashes;
	}

	private static Coordinate interpolate(Coordinate a, Coordinate b, double t) {
		double za = Double.isNaN(a.z) ? 0 : a.z;
		double zb = Double.isNaN(b.z) ? 0 : b.z;
		return new Coordinate(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, za + (zb - za) * t);
	}

	public void rasterize(Graphics2D g2, IBoundingBox box, int width, int height) {
		List<Coordinate[]> dashes = getDashes();
		// White is used when the style gives no line colour.
		g2.setPaint(getStyleColor("line", java.awt.Color.WHITE));
		// Butt caps keep each drawn dash at its computed length; square or round caps would
		// stretch both ends by half the line width.
		g2.setStroke(new BasicStroke(getStyleLineWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
		for (Coordinate[] dash : dashes) {
			g2.draw(toPath(dash, box, width, height));
		}
	}
}
