package com.obrerex.conversion;

/**
 * Unit names understood by {@link ConversionUtils}. Names are matched ignoring case; the long
 * names ("meters", "kilometers", ...) are accepted too.
 */
public interface IConversionUnits {

	public static final String METERS = "m";
	public static final String KILOMETERS = "km";
	public static final String CENTIMETERS = "cm";
	public static final String MILLIMETERS = "mm";
	public static final String MILES = "mi";
	public static final String NAUTICAL_MILES = "nm";
	public static final String YARDS = "yd";
	public static final String FEET = "ft";
	public static final String INCHES = "in";

	/** Area only units. */
	public static final String ACRES = "acre";
	public static final String HECTARES = "ha";
}
