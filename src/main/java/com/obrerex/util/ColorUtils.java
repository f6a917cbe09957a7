package com.obrerex.util;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Random;

/**
 * Color helpers: parsing color texts, writing hex codes and random colors.
 */
public final class ColorUtils {

	private static final Random RANDOM = new Random();

	private ColorUtils() {
	}

	/**
	 * Parses a color: "#RRGGBB", "RRGGBB", "0xRRGGBB", "#AARRGGBB", "r,g,b[,a]" or
	 * a java.awt.Color constant name ("red"). Null or an unknown text gives null.
	 */
	public static Color toColor(String value) {
		if (StringUtils.isNull(value)) {
			return null;
		}
		String text = value.trim();
		if (text.indexOf(',') > 0) {
			String[] parts = StringUtils.split(text, ',');
			try {
				int r = Integer.parseInt(parts[0]);
				int g = Integer.parseInt(parts[1]);
				int b = Integer.parseInt(parts[2]);
				int a = parts.length > 3 ? Integer.parseInt(parts[3]) : 255;
				return new Color(clamp(r), clamp(g), clamp(b), clamp(a));
			} catch (RuntimeException e) {
				return null;
			}
		}
		String hex = text;
		if (hex.startsWith("#")) {
			hex = hex.substring(1);
		} else if (hex.toLowerCase().startsWith("0x")) {
			hex = hex.substring(2);
		}
		if (hex.matches("[0-9a-fA-F]{6}")) {
			return new Color(Integer.parseInt(hex, 16));
		}
		if (hex.matches("[0-9a-fA-F]{8}")) {
			return new Color((int) Long.parseLong(hex, 16), true);
		}
		if (hex.matches("[0-9a-fA-F]{3}")) {
			int r = Integer.parseInt(hex.substring(0, 1), 16) * 17;
			int g = Integer.parseInt(hex.substring(1, 2), 16) * 17;
			int b = Integer.parseInt(hex.substring(2, 3), 16) * 17;
			return new Color(r, g, b);
		}
		try {
			Field field;
			try {
				field = Color.class.getField(text);
			} catch (NoSuchFieldException e) {
				field = Color.class.getField(text.toLowerCase());
			}
			if (field.getType() == Color.class) {
				return (Color) field.get(null);
			}
		} catch (Exception e) {
			// not a color name
		}
		return null;
	}

	/**
	 * The hex code RRGGBB (without '#') of the color; null gives null.
	 */
	public static String toHex(Color color) {
		if (color == null) {
			return null;
		}
		return String.format("%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * A random color as a hex code RRGGBB.
	 */
	public static String getRandomColor() {
		synchronized (RANDOM) {
			return String.format("%06X", RANDOM.nextInt(0x1000000));
		}
	}

	private static int clamp(int value) {
		return Math.max(0, Math.min(255, value));
	}
}
