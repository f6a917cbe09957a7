package com.obrerex.magma.models;

/**
 * A chart drawn as a screen image, its size multiplied by the scale.
 */
public class ChartLegendFeature extends ChartFeature {

	private static final long serialVersionUID = -1398357012870413214L;

	private int scale = 1;

	public ChartLegendFeature(String name) {
		super(name);
	}

	public ChartLegendFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public ChartLegendFeature(String name, Feature parent) {
		super(name, parent);
	}

	public int getWidth() {
		return super.getWidth() * getScale();
	}

	public int getHeight() {
		return super.getHeight() * getScale();
	}

	/**
	 * @return the scale, 1 when none is set
	 */
	public int getScale() {
		return scale > 0 ? scale : 1;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}
}
