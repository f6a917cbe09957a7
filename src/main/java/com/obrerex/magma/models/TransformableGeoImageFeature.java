/*
 * Reads an image from a URL or a file on first use, caches it in a transient field and paints it
 * into the buffer with an affine transform chosen by the transformation type. The preferred size
 * comes from the loaded image, with width and height swapped for quarter turns, so the buffer
 * matches the turned picture. setTransformableImage and clear drop the cache, so the next
 * getSource reads the image again.
 */
package com.obrerex.magma.models;

import com.obrerex.util.Logger;

import java.awt.Graphics2D;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * An image read from a url or a file and transformed before it is shown on the
 * ground: flipped (flipHorizontal, flipVertical), turned (rotate90, rotate180,
 * rotate270) or made gray (grayscale). Any other type only scales it to the
 * size of the image.
 */
public class TransformableGeoImageFeature extends BuffererdGeoImageFeature {

	private static final long serialVersionUID = -2104866307404311839L;

	public static final String FLIP_HORIZONTAL = "flipHorizontal";

	public static final String FLIP_VERTICAL = "flipVertical";

	public static final String ROTATE_90 = "rotate90";

	public static final String ROTATE_180 = "rotate180";

	public static final String ROTATE_270 = "rotate270";

	public static final String GRAYSCALE = "grayscale";

	private String transformationType;

	/** the url or file of the image */
	private String transformableImage;

	/**
	 * Transient, so after deserialization it is null and is read again on first use.
	 */
	private transient BufferedImage source;

	public TransformableGeoImageFeature(String name) {
		super(name);
	}

	public TransformableGeoImageFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public TransformableGeoImageFeature(String name, Feature parent) {
		super(name, parent);
	}

	/**
	 * @return the image read, null when it can not be read
	 */
	private BufferedImage getSource() {
		// A failed read leaves source null, so each later call tries and logs again.
		if (source == null && transformableImage != null && transformableImage.length() > 0) {
			try {
				// A scheme separator after the first character marks a URL; anything else is read
				// as a file path.
				if (transformableImage.indexOf("://") > 0) {
					source = ImageIO.read(new URL(transformableImage));
				} else {
					source = ImageIO.read(new File(transformableImage));
				}
			} catch (IOException e) {
				Logger.error("Can not read the image [" + transformableImage + "]", TransformableGeoImageFeature.class,
						e);
			}
		}
		return source;
	}

	private boolean isTurnedSideways() {
		// Type names are matched ignoring case, as in paint.
		return ROTATE_90.equalsIgnoreCase(transformationType) || ROTATE_270.equalsIgnoreCase(transformationType);
	}

	protected int getPreferredWidth() {
		BufferedImage image = getSource();
		if (image == null) {
			// Without a readable image, the size of the superclass is used.
			return super.getPreferredWidth();
		}
		return isTurnedSideways() ? image.getHeight() : image.getWidth();
	}

	protected int getPreferredHeight() {
		BufferedImage image = getSource();
		if (image == null) {
			return super.getPreferredHeight();
		}
		return isTurnedSideways() ? image.getWidth() : image.getHeight();
	}

	protected void paint(Graphics2D g2, int width, int height) throws FeatureRenderingException {
		BufferedImage image = getSource();
		if (image == null) {
			throw new FeatureRenderingException("Image [" + transformableImage + "] of [" + getName()
					+ "] can not be read");
		}
		// Grayscale converts a copy before the transform; because it is not a geometric type, it
		// falls through to the plain scale below.
		if (GRAYSCALE.equalsIgnoreCase(transformationType)) {
			image = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null).filter(image, null);
		}
		AffineTransform transform = new AffineTransform();
		// The scale factors map source pixels to the target size, e.g. a 100 by 50 image drawn
		// into 200 by 100 gives 2 on both axes.
		double sw = image.getWidth();
		double sh = image.getHeight();
		if (FLIP_HORIZONTAL.equalsIgnoreCase(transformationType)) {
			// The negative x scale mirrors the image around x = 0, and translating by width moves
			// the mirrored picture back into the image.
			transform.translate(width, 0);
			transform.scale(-width / sw, height / sh);
		} else if (FLIP_VERTICAL.equalsIgnoreCase(transformationType)) {
			transform.translate(0, height);
			transform.scale(width / sw, -height / sh);
		} else if (ROTATE_90.equalsIgnoreCase(transformationType)) {
			// The steps act on the image in reverse order: scale, then a quarter turn clockwise
			// that places the picture left of x = 0, then a shift right by width. The source width
			// runs down the height, hence height / sw.
			transform.translate(width, 0);
			transform.rotate(Math.PI / 2);
			transform.scale(height / sw, width / sh);
		} else if (ROTATE_180.equalsIgnoreCase(transformationType)) {
			transform.translate(width, height);
			// The half turn puts the picture in the negative quadrant, and the translate by width
			// and height brings it back.
			transform.rotate(Math.PI);
			transform.scale(width / sw, height / sh);
		} else if (ROTATE_270.equalsIgnoreCase(transformationType)) {
			// The counter-clockwise quarter turn places the picture above y = 0, so it is shifted
			// down by height.
			transform.translate(0, height);
			transform.rotate(-Math.PI / 2);
			transform.scale(height / sw, width / sh);
		} else {
			transform.scale(width / sw, height / sh);
		}
		g2.drawImage(image, transform, null);
	}

	public void clear() {
		super.clear();
		// Drops the cached source so the image is read again on next use.
		source = null;
	}

	public String getTransformationType() {
		return transformationType;
	}

	public void setTransformationType(String transformationType) {
		this.transformationType = transformationType;
	}

	public String getTransformableImage() {
		return transformableImage;
	}

	public void setTransformableImage(String transformableImage) {
		this.transformableImage = transformableImage;
		// A new location makes the cached image stale, so it is cleared.
		this.source = null;
	}
}
