package com.obrerex.magma.models;

import com.obrerex.magma.spatial.IBoundingBox;

import java.awt.Graphics2D;

/**
 * A feature that can be drawn into the image of an {@link ImageOverlayFeature}
 * instead of being sent as a vector feature.
 */
public interface IRasterable {

	/**
	 * Draws the feature on an image of the given size covering the given box.
	 */
	public void rasterize(Graphics2D g2, IBoundingBox box, int width, int height)
			throws FeatureRenderingException;
}
