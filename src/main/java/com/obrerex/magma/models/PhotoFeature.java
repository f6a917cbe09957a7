package com.obrerex.magma.models;

/**
 * A photo shown in the view it was taken from (KML PhotoOverlay): the shape it
 * is projected on, its image pyramid and the field of view.
 */
public class PhotoFeature extends GeoImageFeature {

	private static final long serialVersionUID = -1022950183734409853L;

	/** rectangle, cylinder or sphere */
	private String photoShape;

	/** lowerLeft or upperLeft */
	private String gridOrigin;

	private int maxHeight;

	private int maxWidth;

	private int tileSize;

	/** degrees of the field of view */
	private double left;

	private double top;

	private double right;

	private double bottom;

	/** metres from the viewpoint to the photo */
	private double near;

	public PhotoFeature(String name) {
		super(name);
	}

	public PhotoFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public PhotoFeature(String name, Feature parent) {
		super(name, parent);
	}

	public String getPhotoShape() {
		return photoShape;
	}

	public void setPhotoShape(String photoShape) {
		this.photoShape = photoShape;
	}

	public String getGridOrigin() {
		return gridOrigin;
	}

	public void setGridOrigin(String gridOrigin) {
		this.gridOrigin = gridOrigin;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public int getTileSize() {
		return tileSize;
	}

	public void setTileSize(int tileSize) {
		this.tileSize = tileSize;
	}

	public double getLeft() {
		return left;
	}

	public void setLeft(double left) {
		this.left = left;
	}

	public double getTop() {
		return top;
	}

	public void setTop(double top) {
		this.top = top;
	}

	public double getRight() {
		return right;
	}

	public void setRight(double right) {
		this.right = right;
	}

	public double getBottom() {
		return bottom;
	}

	public void setBottom(double bottom) {
		this.bottom = bottom;
	}

	public double getNear() {
		return near;
	}

	public void setNear(double near) {
		this.near = near;
	}
}
