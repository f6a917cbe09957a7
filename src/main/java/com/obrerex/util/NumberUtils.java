package com.obrerex.util;

import java.math.BigDecimal;

/**
 * Number helpers: rounding and parsing.
 */
public final class NumberUtils {

	/** The number of decimals roundDouble keeps by default. */
	public static final int DEFAULT_PRECISION = 2;

	private NumberUtils() {
	}

	/**
	 * Rounds half up to two decimals.
	 */
	public static double roundDouble(double value) {
		return roundDouble(value, DEFAULT_PRECISION);
	}

	/**
	 * Rounds half up to the given number of decimals. NaN and infinite values are
	 * returned as they are.
	 */
	public static double roundDouble(double value, int precision) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		return new BigDecimal(Double.toString(value)).setScale(Math.max(precision, 0), BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * Rounds a number (or the number a text gives) to two decimals; null or a value
	 * that is not a number gives 0.
	 */
	public static double roundDouble(Object value) {
		if (value instanceof Number) {
			return roundDouble(((Number) value).doubleValue());
		}
		return value == null ? 0d : roundDouble(StringUtils.getDouble(value.toString()));
	}

	/**
	 * Parses a Long; a null, blank or invalid value gives null.
	 */
	public static Long getLongValue(String value) {
		return StringUtils.getLongObject(value);
	}
}
