package com.obrerex.magma.drivers.googleearth;

import com.obrerex.magma.models.util.FeatureStyle;
import com.obrerex.magma.nature.Color;

/**
 * Gives the styles the server applies to features by itself.
 */
public class StyleManager {

	/** the color of a blinking feature */
	public static final String BLINK_COLOR = "#FF0000";

	/** the transparency of the fill of a blinking feature */
	public static final float BLINK_FILL_TRANSPARENCY = 0.4f;

	private StyleManager() {
	}

	/**
	 * @return a new style showing a feature as blinking: red icon, label, line and fill, the icon
	 *         and label enlarged and the line widened
	 */
	public static FeatureStyle getDefaultBlinkFeatureStyle() {
		FeatureStyle style = new FeatureStyle();
		Color red = new Color(BLINK_COLOR);
		style.setIconColor(red);
		style.setIconScale(1.5d);
		style.setLabelColor(red);
		style.setLabelScale(1.2d);
		style.setLineColor(red);
		style.setLineWidth(4d);
		style.setFillColor(red.deriveTransparency(BLINK_FILL_TRANSPARENCY));
		return style;
	}
}
