package com.obrerex.magma.models;

import com.obrerex.magma.interaction.IRefreshable;

/**
 * An image on the ground: at the point, or stretched over its region (KML
 * GroundOverlay LatLonBox), with its size, scale, orientation, transparency
 * and draw order.
 */
public class GeoImageFeature extends GeoFeature implements IRefreshable, IAutoGeoAlignable {

	private static final long serialVersionUID = -4416434553046113183L;

	private String href;

	/** the image format, e.g. PNG */
	private String type;

	private int imageWidth;

	private int imageHeight;

	private double imageScale = 1d;

	/** degrees, counter clockwise */
	private double orientation;

	private int drawOrder;

	private double transparency;

	private double north = Double.NaN;

	private double south = Double.NaN;

	private double east = Double.NaN;

	private double west = Double.NaN;

	private double alignmentDistance;

	private double alignmentAngle;

	public GeoImageFeature(String name) {
		super(name);
	}

	public GeoImageFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public GeoImageFeature(String name, Feature parent) {
		super(name, parent);
	}

	/**
	 * Stretches the image over the given box.
	 */
	public void setRegion(double north, double south, double east, double west) {
		this.north = north;
		this.south = south;
		this.east = east;
		this.west = west;
	}

	/**
	 * @return true when the image covers a region rather than sitting at the
	 *         point
	 */
	public boolean hasRegion() {
		return !Double.isNaN(north) && !Double.isNaN(south) && !Double.isNaN(east) && !Double.isNaN(west);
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

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public double getImageScale() {
		return imageScale;
	}

	public void setImageScale(double imageScale) {
		this.imageScale = imageScale;
	}

	public double getOrientation() {
		return orientation;
	}

	public void setOrientation(double orientation) {
		this.orientation = orientation;
	}

	public int getDrawOrder() {
		return drawOrder;
	}

	public void setDrawOrder(int drawOrder) {
		this.drawOrder = drawOrder;
	}

	/**
	 * @return the transparency of the image, 0 (opaque) to 1
	 */
	public double getTransparency() {
		return transparency;
	}

	public void setTransparency(double transparency) {
		this.transparency = transparency;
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
