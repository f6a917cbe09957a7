package com.obrerex.magma.interaction;

import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.GeoFeature;
import com.obrerex.magma.models.LineStringFeature;
import com.obrerex.magma.models.util.Coordinate;

import java.io.Serializable;
import java.util.List;

/**
 * Region based level of detail of a feature (KML Region): a lat/lon box with
 * altitude limits and the level of detail. Without an explicit box the region
 * is computed from the coordinates of the feature.
 */
public class DefaultLODManager implements Serializable {

	private static final long serialVersionUID = 6431866470574436815L;

	/** half size, in degrees, of the box computed around a single point */
	private static final double POINT_REGION_HALF_SIZE = 0.001d;

	private double north = Double.NaN;

	private double south = Double.NaN;

	private double east = Double.NaN;

	private double west = Double.NaN;

	private double minAltitude = 0d;

	private double maxAltitude = 0d;

	private LevelOfDetail levelOfDetail = null;

	public DefaultLODManager() {
	}

	/**
	 * Sets the lat/lon box of the region.
	 */
	public void setRegion(double north, double south, double east, double west) {
		this.north = north;
		this.south = south;
		this.east = east;
		this.west = west;
	}

	/**
	 * @return true when the region box was set explicitly
	 */
	public boolean hasRegion() {
		return !Double.isNaN(north) && !Double.isNaN(south) && !Double.isNaN(east) && !Double.isNaN(west)
				&& !(north == 0d && south == 0d && east == 0d && west == 0d);
	}

	/**
	 * Returns the region box as {north, south, east, west}: the explicit one, or
	 * the one enclosing the coordinates of the given feature and its children.
	 * Null when neither is known.
	 */
	public double[] getRegion(Feature feature) {
		if (hasRegion()) {
			return new double[] { north, south, east, west };
		}
		double[] box = new double[] { -90d, 90d, -180d, 180d };
		boolean found = addToBox(box, feature);
		if (!found) {
			return null;
		}
		if (box[0] - box[1] < 2 * POINT_REGION_HALF_SIZE) {
			double mid = (box[0] + box[1]) / 2;
			box[0] = mid + POINT_REGION_HALF_SIZE;
			box[1] = mid - POINT_REGION_HALF_SIZE;
		}
		if (box[2] - box[3] < 2 * POINT_REGION_HALF_SIZE) {
			double mid = (box[2] + box[3]) / 2;
			box[2] = mid + POINT_REGION_HALF_SIZE;
			box[3] = mid - POINT_REGION_HALF_SIZE;
		}
		return box;
	}

	private boolean addToBox(double[] box, Feature feature) {
		boolean found = false;
		if (feature instanceof LineStringFeature) {
			Coordinate[] coordinates = ((LineStringFeature) feature).getLineCorrdinates();
			int count = coordinates == null ? 0 : coordinates.length;
			for (int i = 0; i < count; i++) {
				found |= addToBox(box, coordinates[i]);
			}
		} else if (feature instanceof GeoFeature) {
			found |= addToBox(box, ((GeoFeature) feature).getPoint());
		}
		List children = feature == null ? null : feature.getChildren();
		int size = children == null ? 0 : children.size();
		for (int i = 0; i < size; i++) {
			found |= addToBox(box, (Feature) children.get(i));
		}
		return found;
	}

	private boolean addToBox(double[] box, Coordinate c) {
		if (c == null) {
			return false;
		}
		box[0] = Math.max(box[0], c.y);
		box[1] = Math.min(box[1], c.y);
		box[2] = Math.max(box[2], c.x);
		box[3] = Math.min(box[3], c.x);
		return true;
	}

	public double getNorth() {
		return north;
	}

	public double getSouth() {
		return south;
	}

	public double getEast() {
		return east;
	}

	public double getWest() {
		return west;
	}

	public double getMinAltitude() {
		return minAltitude;
	}

	public void setMinAltitude(double minAltitude) {
		this.minAltitude = minAltitude;
	}

	public double getMaxAltitude() {
		return maxAltitude;
	}

	public void setMaxAltitude(double maxAltitude) {
		this.maxAltitude = maxAltitude;
	}

	public LevelOfDetail getLevelOfDetail() {
		return levelOfDetail;
	}

	public void setLevelOfDetail(LevelOfDetail levelOfDetail) {
		this.levelOfDetail = levelOfDetail;
	}
}
