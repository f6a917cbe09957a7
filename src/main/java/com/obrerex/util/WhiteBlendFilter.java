package com.obrerex.util;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Tints an image with a color by multiplying each pixel with it: white parts take
 * the color, black parts stay black, transparency is kept.
 */
public class WhiteBlendFilter extends RGBImageFilter {

	private final int red;

	private final int green;

	private final int blue;

	public WhiteBlendFilter(Color color) {
		Color c = color == null ? Color.WHITE : color;
		this.red = c.getRed();
		this.green = c.getGreen();
		this.blue = c.getBlue();
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		int alpha = rgb & 0xFF000000;
		int r = ((rgb >> 16) & 0xFF) * red / 255;
		int g = ((rgb >> 8) & 0xFF) * green / 255;
		int b = (rgb & 0xFF) * blue / 255;
		return alpha | (r << 16) | (g << 8) | b;
	}
}
