package com.obrerex.conversion;

import com.obrerex.util.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Length and area unit conversions through metres. Unit names are those of
 * {@link IConversionUnits}; an unknown or missing unit is taken as metres (square metres for
 * areas), so the value is returned unchanged.
 */
public final class ConversionUtils implements IConversionUnits {

	/** Metres per unit. */
	private static final Map<String, Double> LENGTHS = new HashMap<String, Double>();

	/** Square metres per unit for the area only units. */
	private static final Map<String, Double> AREAS = new HashMap<String, Double>();

	static {
		addLength(1.0, METERS, "meter", "meters", "metre", "metres");
		addLength(1000.0, KILOMETERS, "kilometer", "kilometers", "kilometre", "kilometres");
		addLength(0.01, CENTIMETERS, "centimeter", "centimeters", "centimetre", "centimetres");
		addLength(0.001, MILLIMETERS, "millimeter", "millimeters", "millimetre", "millimetres");
		addLength(1609.344, MILES, "mile", "miles");
		addLength(1852.0, NAUTICAL_MILES, "nmi", "nauticalmile", "nauticalmiles");
		addLength(0.9144, YARDS, "yard", "yards");
		addLength(0.3048, FEET, "foot", "feet");
		addLength(0.0254, INCHES, "inch", "inches");
		AREAS.put(ACRES, Double.valueOf(4046.8564224));
		AREAS.put("acres", Double.valueOf(4046.8564224));
		AREAS.put(HECTARES, Double.valueOf(10000.0));
		AREAS.put("hectare", Double.valueOf(10000.0));
		AREAS.put("hectares", Double.valueOf(10000.0));
	}

	private ConversionUtils() {
	}

	/**
	 * A length in the given unit as metres, e.g. 2 km gives 2000.
	 */
	public static double convertToMeters(double value, String units) {
		return value * getLengthFactor(units);
	}

	/**
	 * A length in metres in the given unit, e.g. 1609.344 m gives 1 mi.
	 */
	public static double convertFromMeters(double meters, String units) {
		return meters / getLengthFactor(units);
	}

	/**
	 * An area in square metres in the given unit. A length unit stands for its square (km gives
	 * square kilometres); "acre" and "ha" are area units of their own.
	 */
	public static double convertFromSquareMeters(double squareMeters, String units) {
		String key = key(units);
		Double area = (key == null) ? null : AREAS.get(key);
		if (area != null) {
			return squareMeters / area.doubleValue();
		}
		if (key != null && key.startsWith("sq")) {
			key = key.substring(2);
		}
		double factor = getLengthFactor(key);
		return squareMeters / (factor * factor);
	}

	/**
	 * A length from one unit to another, e.g. 1 mi to ft gives 5280.
	 */
	public static double convert(double value, String fromUnits, String toUnits) {
		return convertFromMeters(convertToMeters(value, fromUnits), toUnits);
	}

	private static double getLengthFactor(String units) {
		String key = key(units);
		if (key == null) {
			return 1.0;
		}
		Double factor = LENGTHS.get(key);
		if (factor == null) {
			Logger.warn("Unknown unit [" + units + "], the value is taken as meters", ConversionUtils.class);
			return 1.0;
		}
		return factor.doubleValue();
	}

	private static String key(String units) {
		if (units == null) {
			return null;
		}
		String key = units.trim().toLowerCase(Locale.ENGLISH).replace(" ", "").replace("_", "");
		return key.length() == 0 ? null : key;
	}

	private static void addLength(double factor, String... names) {
		for (int i = 0; i < names.length; i++) {
			LENGTHS.put(names[i], Double.valueOf(factor));
		}
	}
}
