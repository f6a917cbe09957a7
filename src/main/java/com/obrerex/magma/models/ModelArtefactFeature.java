package com.obrerex.magma.models;

/**
 * A 3D model (collada) placed at the point, rotated and scaled.
 */
public class ModelArtefactFeature extends GeoFeature implements IAutoGeoAlignable {

	private static final long serialVersionUID = -5318418546925591917L;

	private String url;

	/** rows of {target href in the model, source href} */
	private String[][] resourceMaps;

	private double rotateX;

	private double rotateY;

	private double rotateZ;

	private double scaleX = 1d;

	private double scaleY = 1d;

	private double scaleZ = 1d;

	private double alignmentDistance;

	private double alignmentAngle;

	public ModelArtefactFeature(String name) {
		super(name);
	}

	public ModelArtefactFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public ModelArtefactFeature(String name, Feature parent) {
		super(name, parent);
	}

	/**
	 * @return the url of the model file
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String[][] getResourceMaps() {
		return resourceMaps;
	}

	public void setResourceMaps(String[][] resourceMaps) {
		this.resourceMaps = resourceMaps;
	}

	/**
	 * @return the rotation about the x axis (tilt), degrees
	 */
	public double getRotateX() {
		return rotateX;
	}

	public void setRotateX(double rotateX) {
		this.rotateX = rotateX;
	}

	/**
	 * @return the rotation about the y axis (roll), degrees
	 */
	public double getRotateY() {
		return rotateY;
	}

	public void setRotateY(double rotateY) {
		this.rotateY = rotateY;
	}

	/**
	 * @return the rotation about the z axis (heading), degrees
	 */
	public double getRotateZ() {
		return rotateZ;
	}

	public void setRotateZ(double rotateZ) {
		this.rotateZ = rotateZ;
	}

	public double getScaleX() {
		return scaleX;
	}

	public void setScaleX(double scaleX) {
		this.scaleX = scaleX;
	}

	public double getScaleY() {
		return scaleY;
	}

	public void setScaleY(double scaleY) {
		this.scaleY = scaleY;
	}

	public double getScaleZ() {
		return scaleZ;
	}

	public void setScaleZ(double scaleZ) {
		this.scaleZ = scaleZ;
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
