package com.obrerex.magma.drivers;

import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.ImageOverlayFeature;

import java.util.List;

/**
 * Finds the image features of a canvas.
 */
public class ImageFeatureUtils {

	private ImageFeatureUtils() {
	}

	/**
	 * @return the first image overlay (the raster the features were drawn into) of the canvas, in
	 *         the order of its feature tree; null when there is none or no canvas
	 */
	public static ImageOverlayFeature getImageOverlayFeature(GeoCanvas canvas) {
		return canvas == null ? null : getImageOverlayFeature(canvas.getChildren());
	}

	private static ImageOverlayFeature getImageOverlayFeature(List<Feature> features) {
		int count = features == null ? 0 : features.size();
		for (int i = 0; i < count; i++) {
			Feature feature = features.get(i);
			if (feature instanceof ImageOverlayFeature) {
				return (ImageOverlayFeature) feature;
			}
			ImageOverlayFeature overlay = getImageOverlayFeature(feature.getChildren());
			if (overlay != null) {
				return overlay;
			}
		}
		return null;
	}
}
