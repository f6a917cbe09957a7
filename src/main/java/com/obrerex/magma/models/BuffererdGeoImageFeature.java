package com.obrerex.magma.models;

import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.spatial.IBoundingBox;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * A ground image drawn by the server. generate() draws the image in memory
 * and, when graphics were given, onto them as well.
 */
public class BuffererdGeoImageFeature extends GeoImageFeature implements IRasterable {

	private static final long serialVersionUID = -6880389574342119372L;

	public static final int DEFAULT_IMAGE_WIDTH = 64;

	public static final int DEFAULT_IMAGE_HEIGHT = 64;

	public static final int DEFAULT_RESOLUTION = 72;

	private int xresolution = DEFAULT_RESOLUTION;

	private int yresolution = DEFAULT_RESOLUTION;

	private transient BufferedImage bufferedImage;

	private transient Graphics2D graphics;

	public BuffererdGeoImageFeature(String name) {
		super(name);
	}

	public BuffererdGeoImageFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public BuffererdGeoImageFeature(String name, Feature parent) {
		super(name, parent);
	}

	/**
	 * Draws the image.
	 */
	public void generate() throws FeatureRenderingException {
		int w = getImageWidth();
		int h = getImageHeight();
		if (w <= 0 || h <= 0) {
			throw new FeatureRenderingException("Image [" + getName() + "] has no size");
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			paint(g2, w, h);
		} catch (RuntimeException e) {
			throw new FeatureRenderingException("Error while drawing the image [" + getName() + "]", e);
		} finally {
			g2.dispose();
		}
		bufferedImage = image;
		if (graphics != null) {
			graphics.drawImage(image, 0, 0, null);
		}
	}

	/**
	 * Draws the content of the image.
	 */
	protected void paint(Graphics2D g2, int width, int height) throws FeatureRenderingException {
	}

	/**
	 * Draws the image into a raster: stretched over its region, or centred on
	 * its point at its scale and orientation.
	 */
	public void rasterize(Graphics2D g2, IBoundingBox box, int width, int height)
			throws FeatureRenderingException {
		generate();
		BufferedImage image = bufferedImage;
		Composite composite = g2.getComposite();
		AffineTransform transform = g2.getTransform();
		try {
			if (getTransparency() > 0 && getTransparency() < 1) {
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
						(float) (1d - getTransparency())));
			}
			if (hasRegion()) {
				Point2D.Double nw = toPixel(new Coordinate(getWest(), getNorth()), box, width, height);
				Point2D.Double se = toPixel(new Coordinate(getEast(), getSouth()), box, width, height);
				g2.drawImage(image, (int) Math.round(nw.x), (int) Math.round(nw.y),
						(int) Math.round(se.x - nw.x), (int) Math.round(se.y - nw.y), null);
			} else if (getPoint() != null) {
				Point2D.Double p = toPixel(getPoint(), box, width, height);
				double scale = getImageScale() > 0 ? getImageScale() : 1d;
				g2.translate(p.x, p.y);
				g2.rotate(-Math.toRadians(getOrientation()));
				g2.scale(scale, scale);
				g2.drawImage(image, -image.getWidth() / 2, -image.getHeight() / 2, null);
			}
		} finally {
			g2.setTransform(transform);
			g2.setComposite(composite);
			clear();
		}
	}

	/**
	 * @return the width in pixels, the preferred one when none is set
	 */
	public int getImageWidth() {
		int w = super.getImageWidth();
		return w > 0 ? w : getPreferredWidth();
	}

	/**
	 * @return the height in pixels, the preferred one when none is set
	 */
	public int getImageHeight() {
		int h = super.getImageHeight();
		return h > 0 ? h : getPreferredHeight();
	}

	protected int getPreferredWidth() {
		return DEFAULT_IMAGE_WIDTH;
	}

	protected int getPreferredHeight() {
		return DEFAULT_IMAGE_HEIGHT;
	}

	public BufferedImage getBufferedImage() {
		return bufferedImage;
	}

	/**
	 * Frees the drawn image.
	 */
	public void clear() {
		bufferedImage = null;
		graphics = null;
	}

	/**
	 * @param graphics the graphics the image is drawn onto as well
	 */
	public void setGraphics(Graphics2D graphics) {
		this.graphics = graphics;
	}

	public int getXresolution() {
		return xresolution;
	}

	public void setXresolution(int xresolution) {
		this.xresolution = xresolution;
	}

	public int getYresolution() {
		return yresolution;
	}

	public void setYresolution(int yresolution) {
		this.yresolution = yresolution;
	}
}
