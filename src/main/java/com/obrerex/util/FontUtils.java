package com.obrerex.util;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

/**
 * Font helpers: finding a font that can display a text (e.g. in another script).
 */
public final class FontUtils {

	/** The font used when no installed font can display a text. */
	public static final String DEFAULT_FONT = Font.DIALOG;

	private static volatile Font[] fonts;

	private FontUtils() {
	}

	/**
	 * True when the font can display every character of the text.
	 */
	public static boolean isFontValidForDisplay(String fontName, String text) {
		if (text == null || text.length() == 0) {
			return true;
		}
		Font font = new Font(fontName, Font.PLAIN, 12);
		return font.canDisplayUpTo(text) == -1;
	}

	/**
	 * The name of an installed font that can display every character of the text
	 * (the default font when there is none).
	 */
	public static String getDisplayFont(String text) {
		if (text == null || text.length() == 0) {
			return DEFAULT_FONT;
		}
		Font[] all = getFonts();
		for (int i = 0; i < all.length; i++) {
			if (all[i].canDisplayUpTo(text) == -1) {
				return all[i].getFamily();
			}
		}
		return DEFAULT_FONT;
	}

	private static Font[] getFonts() {
		if (fonts == null) {
			try {
				fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
			} catch (Throwable e) {
				Logger.warn("Unable to list the installed fonts: " + e.getLocalizedMessage(), FontUtils.class);
				fonts = new Font[0];
			}
		}
		return fonts;
	}
}
