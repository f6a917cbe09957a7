package com.obrerex.magma.models;

/**
 * A panel shown on the screen of the client (a dashboard, the feature
 * explorer, a title ...), its content given by its description.
 */
public class ScreenCanvasFeature extends ImageFeature {

	private static final long serialVersionUID = 2470316690311287547L;

	public ScreenCanvasFeature(GeoCanvas canvas) {
		super(null, canvas);
	}

	public ScreenCanvasFeature(String name) {
		super(name);
	}

	public ScreenCanvasFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public ScreenCanvasFeature(String name, Feature parent) {
		super(name, parent);
	}
}
