package com.obrerex.magma.spatial.utils;

import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.spatial.IBoundingBox;

import java.io.Serializable;

/**
 * A bounding box given by its west, south, east and north sides, or spanned by a set of
 * coordinates.
 */
public class BoundingRectangle implements IBoundingBox, Serializable {

	private static final long serialVersionUID = 2216396001420361874L;

	private double lowX;
	private double lowY;
	private double highX;
	private double highY;

	/**
	 * The sides in the order west (low x), south (low y), east (high x), north (high y). Swapped
	 * values are put in order.
	 */
	public BoundingRectangle(double lowX, double lowY, double highX, double highY) {
		this.lowX = Math.min(lowX, highX);
		this.highX = Math.max(lowX, highX);
		this.lowY = Math.min(lowY, highY);
		this.highY = Math.max(lowY, highY);
	}

	/**
	 * The smallest box holding every given coordinate; null entries are skipped. No coordinate
	 * gives an empty box at 0,0.
	 */
	public BoundingRectangle(Coordinate[] coordinates) {
		boolean first = true;
		int count = coordinates == null ? 0 : coordinates.length;
		for (int i = 0; i < count; i++) {
			Coordinate c = coordinates[i];
			if (c == null) {
				continue;
			}
			if (first) {
				lowX = highX = c.x;
				lowY = highY = c.y;
				first = false;
			} else {
				lowX = Math.min(lowX, c.x);
				highX = Math.max(highX, c.x);
				lowY = Math.min(lowY, c.y);
				highY = Math.max(highY, c.y);
			}
		}
	}

	public double getLowX() {
		return lowX;
	}

	public double getLowY() {
		return lowY;
	}

	public double getHighX() {
		return highX;
	}

	public double getHighY() {
		return highY;
	}

	public String toString() {
		return lowX + "," + lowY + "," + highX + "," + highY;
	}
}
