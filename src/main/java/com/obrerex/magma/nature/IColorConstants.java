package com.obrerex.magma.nature;

/**
 * Colors ready for use in the scripts of an ecosystem.
 */
public interface IColorConstants {

	public static final Color WHITE = new Color(255, 255, 255);

	public static final Color BLACK = new Color(0, 0, 0);

	public static final Color RED = new Color(255, 0, 0);

	public static final Color GREEN = new Color(0, 255, 0);

	public static final Color BLUE = new Color(0, 0, 255);

	public static final Color YELLOW = new Color(255, 255, 0);

	public static final Color ORANGE = new Color(255, 165, 0);

	public static final Color GRAY = new Color(128, 128, 128);

	/** a fully transparent white, used to hide labels */
	public static final Color TRANSPARENT_WHITE = new Color(255, 255, 255, 1f);
}
