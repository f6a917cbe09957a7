package com.obrerex.magma.models;

/**
 * A smart art widget shown on the screen; its data are kept in the session
 * and its url in the extended data.
 */
public class SmartArtFeature extends ImageFeature {

	private static final long serialVersionUID = -2668591838474937104L;

	public SmartArtFeature(String name) {
		super(name);
	}

	public SmartArtFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public SmartArtFeature(String name, Feature parent) {
		super(name, parent);
	}
}
