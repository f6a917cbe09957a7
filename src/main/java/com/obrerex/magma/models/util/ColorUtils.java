package com.obrerex.magma.models.util;

import com.obrerex.magma.nature.Color;
import com.obrerex.util.Logger;

/**
 * Conversions between the color forms of the configuration, the feature model
 * and java.awt.
 */
public final class ColorUtils {

	private ColorUtils() {
	}

	/**
	 * @return the java.awt form of the color, null for null
	 */
	public static java.awt.Color getColor(Color color) {
		return color == null ? null : color.toAWTColor();
	}

	/**
	 * Builds a color from a configured value and its transparency.
	 * 
	 * @param color a {@link Color}, a java.awt.Color or a text such as "#FF0000"
	 *            or "255,0,0"
	 * @param transparency 0 (opaque) to 1 (invisible) or a percentage; empty
	 *            keeps the color's own
	 * @return the color, null when no color is given or it can not be read
	 */
	public static Color getColor(Object color, String transparency) {
		Color result = null;
		if (color instanceof Color) {
			result = (Color) color;
		} else if (color instanceof java.awt.Color) {
			java.awt.Color c = (java.awt.Color) color;
			result = new Color(c.getRed(), c.getGreen(), c.getBlue(), 1f - (c.getAlpha() / 255f));
		} else if (color != null) {
			String text = color.toString().trim();
			if (text.length() == 0) {
				return null;
			}
			try {
				result = new Color(text);
			} catch (IllegalArgumentException e) {
				Logger.warn("Invalid color value [" + text + "]", ColorUtils.class);
				return null;
			}
		}
		if (result != null && transparency != null && transparency.trim().length() > 0) {
			try {
				result = result.deriveTransparency(Double.parseDouble(transparency.trim()));
			} catch (NumberFormatException e) {
				Logger.warn("Invalid transparency value [" + transparency + "]", ColorUtils.class);
			}
		}
		return result;
	}
}
