package com.obrerex.util;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Display formats of attribute values. A format is a SimpleDateFormat pattern
 * (for dates) or a DecimalFormat pattern (for numbers); in the configuration it
 * may carry a type prefix ("date:dd/MM/yyyy", "number:#,##0.00") or be one of the
 * names "currency", "percent", "integer" and "decimal".
 */
public class FormatHelper {

	/** The type of date formats. */
	public static final String TYPE_DATE = "date";

	/** The type of number formats. */
	public static final String TYPE_NUMBER = "number";

	/** The type of other formats. */
	public static final String TYPE_STRING = "string";

	private static final String DATE_LETTERS = "GyYMLwWDdFEuaHkKhmsSzZX";

	private final Map<String, Format> formats = new HashMap<String, Format>();

	public FormatHelper() {
	}

	/**
	 * The pattern of a configured format (the type prefix removed, the names
	 * replaced by their patterns); null for an empty format.
	 */
	public static String getFormatSring(String format) {
		if (StringUtils.isNull(format)) {
			return null;
		}
		String text = format.trim();
		int colon = text.indexOf(':');
		if (colon > 0) {
			String prefix = text.substring(0, colon).trim().toLowerCase();
			if (prefix.equals(TYPE_DATE) || prefix.equals(TYPE_NUMBER) || prefix.equals(TYPE_STRING)) {
				text = text.substring(colon + 1).trim();
			}
		}
		String name = text.toLowerCase();
		if (name.equals("currency")) {
			return "\u00A4#,##0.00";
		}
		if (name.equals("percent")) {
			return "#,##0.00%";
		}
		if (name.equals("integer")) {
			return "#,##0";
		}
		if (name.equals("decimal")) {
			return "#,##0.00";
		}
		return text.length() == 0 ? null : text;
	}

	/**
	 * The type of a format: "date", "number" or "string"; null for an empty format.
	 */
	public static String getFormatType(String format) {
		String pattern = getFormatSring(format);
		if (pattern == null) {
			return null;
		}
		if (isNumberPattern(pattern)) {
			return TYPE_NUMBER;
		}
		if (isDatePattern(pattern)) {
			return TYPE_DATE;
		}
		return TYPE_STRING;
	}

	/**
	 * Formats the value with the format: dates with a date pattern, numbers (or
	 * texts holding numbers) with a number pattern; other values, or a format that
	 * does not fit, give the value's text. Null gives null.
	 */
	public synchronized String format(Object value, Object format) {
		if (value == null) {
			return null;
		}
		String pattern = format == null ? null : getFormatSring(format.toString());
		if (pattern == null) {
			return value.toString();
		}
		try {
			Object target = value instanceof Calendar ? ((Calendar) value).getTime() : value;
			if (target instanceof Date && isDatePattern(pattern)) {
				return getFormat(pattern, true).format(target);
			}
			if (isNumberPattern(pattern)) {
				if (target instanceof Number) {
					return getFormat(pattern, false).format(target);
				}
				Double number = StringUtils.getDoubleObject(target.toString());
				if (number != null) {
					return getFormat(pattern, false).format(number);
				}
			}
		} catch (IllegalArgumentException e) {
			Logger.debug("Format [" + pattern + "] does not fit [" + value + "]", FormatHelper.class);
		}
		return value.toString();
	}

	private Format getFormat(String pattern, boolean date) {
		String key = (date ? "d:" : "n:") + pattern;
		Format result = formats.get(key);
		if (result == null) {
			result = date ? new SimpleDateFormat(pattern) : new DecimalFormat(pattern);
			formats.put(key, result);
		}
		return result;
	}

	private static boolean isNumberPattern(String pattern) {
		boolean digit = false;
		boolean quoted = false;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && (c == '#' || c == '0')) {
				digit = true;
			} else if (!quoted && Character.isLetter(c) && c != 'E') {
				return false;
			}
		}
		return digit;
	}

	private static boolean isDatePattern(String pattern) {
		boolean quoted = false;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && DATE_LETTERS.indexOf(c) >= 0) {
				return true;
			}
		}
		return false;
	}
}
