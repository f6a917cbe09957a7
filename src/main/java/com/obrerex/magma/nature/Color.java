package com.obrerex.magma.nature;

import java.io.Serializable;

/**
 * An RGB color with a transparency. The transparency runs from 0 (opaque) to 1
 * (invisible); values above 1 are read as a percentage.
 */
public class Color implements Serializable {

	private static final long serialVersionUID = -3417734383470398377L;

	private int red;

	private int green;

	private int blue;

	private int alpha = 255;

	/**
	 * @param hex the color as "#RRGGBB", "RRGGBB", "0xRRGGBB" or, with an alpha
	 *            value, "#AARRGGBB"; "r,g,b" and "r,g,b,transparency" are read
	 *            as well
	 */
	public Color(String hex) {
		if (hex == null || hex.trim().length() == 0) {
			throw new IllegalArgumentException("Color value can not be empty");
		}
		String value = hex.trim();
		if (value.indexOf(',') > 0) {
			String[] parts = value.split(",");
			if (parts.length < 3) {
				throw new IllegalArgumentException("Invalid color [" + hex + "]");
			}
			this.red = clamp(Integer.parseInt(parts[0].trim()));
			this.green = clamp(Integer.parseInt(parts[1].trim()));
			this.blue = clamp(Integer.parseInt(parts[2].trim()));
			if (parts.length > 3) {
				setTransparency(Float.parseFloat(parts[3].trim()));
			}
			return;
		}
		if (value.startsWith("#")) {
			value = value.substring(1);
		} else if (value.startsWith("0x") || value.startsWith("0X")) {
			value = value.substring(2);
		}
		try {
			if (value.length() == 3) {
				// short form "RGB"
				value = new StringBuilder().append(value.charAt(0)).append(value.charAt(0)).append(value.charAt(1))
						.append(value.charAt(1)).append(value.charAt(2)).append(value.charAt(2)).toString();
			}
			if (value.length() == 6) {
				int rgb = Integer.parseInt(value, 16);
				this.red = (rgb >> 16) & 0xFF;
				this.green = (rgb >> 8) & 0xFF;
				this.blue = rgb & 0xFF;
			} else if (value.length() == 8) {
				long argb = Long.parseLong(value, 16);
				this.alpha = (int) ((argb >> 24) & 0xFF);
				this.red = (int) ((argb >> 16) & 0xFF);
				this.green = (int) ((argb >> 8) & 0xFF);
				this.blue = (int) (argb & 0xFF);
			} else {
				throw new IllegalArgumentException("Invalid color [" + hex + "]");
			}
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Invalid color [" + hex + "]", e);
		}
	}

	public Color(int red, int green, int blue) {
		this.red = clamp(red);
		this.green = clamp(green);
		this.blue = clamp(blue);
	}

	/**
	 * @param transparency 0 (opaque) to 1 (invisible), or a percentage
	 */
	public Color(int red, int green, int blue, float transparency) {
		this(red, green, blue);
		setTransparency(transparency);
	}

	private static int clamp(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}

	private void setTransparency(double transparency) {
		double t = transparency > 1d ? transparency / 100d : transparency;
		t = t < 0d ? 0d : (t > 1d ? 1d : t);
		this.alpha = (int) Math.round((1d - t) * 255d);
	}

	/**
	 * @return a copy of this color with the given transparency
	 */
	public Color deriveTransparency(double transparency) {
		Color c = new Color(red, green, blue);
		c.setTransparency(transparency);
		return c;
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}

	/**
	 * @return the opacity, 0 to 255
	 */
	public int getAlpha() {
		return alpha;
	}

	/**
	 * @return the transparency, 0 (opaque) to 1 (invisible)
	 */
	public float getTransparency() {
		return 1f - (alpha / 255f);
	}

	/**
	 * @return "#RRGGBB"
	 */
	public String toHex() {
		return String.format("#%02X%02X%02X", red, green, blue);
	}

	/**
	 * @return the KML form "aabbggrr"
	 */
	public String toKMLColor() {
		return String.format("%02x%02x%02x%02x", alpha, blue, green, red);
	}

	public java.awt.Color toAWTColor() {
		return new java.awt.Color(red, green, blue, alpha);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Color)) {
			return false;
		}
		Color c = (Color) obj;
		return c.red == red && c.green == green && c.blue == blue && c.alpha == alpha;
	}

	public int hashCode() {
		return (alpha << 24) | (red << 16) | (green << 8) | blue;
	}

	public String toString() {
		return toHex() + (alpha == 255 ? "" : ("/" + alpha));
	}
}
