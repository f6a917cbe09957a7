package com.obrerex.magma.models;

import com.obrerex.magma.nature.Color;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * A screen image drawn by the server. generate() draws the image in memory
 * and, when graphics were given, onto them as well.
 */
public class BuffererdImageFeature extends ImageFeature {

	private static final long serialVersionUID = 6316089734521961302L;

	public static final int DEFAULT_WIDTH = 200;

	public static final int DEFAULT_HEIGHT = 200;

	public static final int DEFAULT_RESOLUTION = 72;

	private int width;

	private int height;

	private int xresolution = DEFAULT_RESOLUTION;

	private int yresolution = DEFAULT_RESOLUTION;

	private transient BufferedImage bufferedImage;

	private transient Graphics2D graphics;

	public BuffererdImageFeature(String name) {
		super(name);
	}

	public BuffererdImageFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public BuffererdImageFeature(String name, Feature parent) {
		super(name, parent);
	}

	/**
	 * Draws the image.
	 */
	public void generate() throws FeatureRenderingException {
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			throw new FeatureRenderingException("Image [" + getName() + "] has no size");
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			Color bg = getBgColor();
			if (bg != null) {
				g2.setPaint(getBGTransparency() > 0 ? bg.deriveTransparency(getBGTransparency()).toAWTColor() : bg
						.toAWTColor());
				g2.fillRect(0, 0, w, h);
			}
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
	 * Draws the content of the image over its background.
	 */
	protected void paint(Graphics2D g2, int width, int height) throws FeatureRenderingException {
	}

	/**
	 * @return the width drawn when none is set
	 */
	protected int getPreferredWidth() {
		return DEFAULT_WIDTH;
	}

	/**
	 * @return the height drawn when none is set
	 */
	protected int getPreferredHeight() {
		return DEFAULT_HEIGHT;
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

	/**
	 * @return the width in pixels
	 */
	public int getWidth() {
		return width > 0 ? width : getPreferredWidth();
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @return the height in pixels
	 */
	public int getHeight() {
		return height > 0 ? height : getPreferredHeight();
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @return dots per inch
	 */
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
