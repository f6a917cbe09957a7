package com.obrerex.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date helpers: parsing and formatting with patterns, and converting dates
 * between the server's and the users' time zones.
 */
public final class DateUtils {

	/** The default date-time pattern. */
	public static final String DEFAULT_DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";

	/** The default date pattern. */
	public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";

	/** The patterns tried, in this order, when no pattern is given. */
	private static final String[] DEFAULT_PATTERNS = { DEFAULT_DATE_TIME_FORMAT, "MM/dd/yyyy HH:mm:ss,SSS",
			"MM/dd/yyyy HH:mm", DEFAULT_DATE_FORMAT, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" };

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	private static final Pattern OFFSET_PATTERN = Pattern
			.compile("^(?:GMT|UTC)?\\s*([+-])?\\s*(\\d{1,2})(?::?(\\d{2}))?$", Pattern.CASE_INSENSITIVE);

	private DateUtils() {
	}

	/**
	 * Parses a date with the default patterns (MM/dd/yyyy HH:mm:ss, MM/dd/yyyy,
	 * yyyy-MM-dd HH:mm:ss ...); null when none fits.
	 */
	public static Date getDate(String value) {
		if (StringUtils.isNull(value)) {
			return null;
		}
		for (int i = 0; i < DEFAULT_PATTERNS.length; i++) {
			Date date = parse(value.trim(), new SimpleDateFormat(DEFAULT_PATTERNS[i]));
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	/**
	 * Parses a date with the pattern; null when the value is empty or does not fit.
	 * A null pattern tries the default patterns.
	 */
	public static Date getDate(String value, String pattern) {
		if (StringUtils.isNull(pattern)) {
			return getDate(value);
		}
		if (StringUtils.isNull(value)) {
			return null;
		}
		try {
			return parse(value.trim(), new SimpleDateFormat(pattern));
		} catch (IllegalArgumentException e) {
			Logger.warn("Invalid date pattern [" + pattern + "]", DateUtils.class);
			return getDate(value);
		}
	}

	/**
	 * Parses a date with the format; null when the value is empty or does not fit.
	 */
	public static Date getDate(String value, SimpleDateFormat format) {
		if (format == null) {
			return getDate(value);
		}
		if (StringUtils.isNull(value)) {
			return null;
		}
		return parse(value.trim(), (SimpleDateFormat) format.clone());
	}

	/**
	 * Re-formats a date string from one pattern to another; null when the value
	 * does not fit the input pattern.
	 */
	public static String getDate(String value, String inputPattern, String outputPattern) {
		Date date = getDate(value, inputPattern);
		if (date == null) {
			return null;
		}
		return format(date, StringUtils.isNull(outputPattern) ? DEFAULT_DATE_TIME_FORMAT : outputPattern);
	}

	/**
	 * The current time in milliseconds.
	 */
	public static long getTime() {
		return System.currentTimeMillis();
	}

	/**
	 * The current date and time.
	 */
	public static Timestamp getCurrentDate() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * Formats with the default pattern MM/dd/yyyy HH:mm:ss; null gives null.
	 */
	public static String format(Date date) {
		return format(date, DEFAULT_DATE_TIME_FORMAT);
	}

	public static String format(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(StringUtils.isNull(pattern) ? DEFAULT_DATE_TIME_FORMAT : pattern).format(date);
	}

	public static String format(Date date, SimpleDateFormat format) {
		if (date == null) {
			return null;
		}
		if (format == null) {
			return format(date);
		}
		return ((SimpleDateFormat) format.clone()).format(date);
	}

	/**
	 * Formats a time given in milliseconds; null gives null.
	 */
	public static String getDateFromLong(Long time, SimpleDateFormat format) {
		if (time == null) {
			return null;
		}
		return format(new Date(time.longValue()), format);
	}

	/**
	 * The earlier of the two dates; a null date (or a value that is not a date) is ignored.
	 */
	public static Date min(Date date1, Object date2) {
		Date other = date2 instanceof Date ? (Date) date2 : null;
		if (date1 == null) {
			return other;
		}
		if (other == null) {
			return date1;
		}
		return other.before(date1) ? other : date1;
	}

	/**
	 * The later of the two dates; a null date (or a value that is not a date) is ignored.
	 */
	public static Date max(Date date1, Object date2) {
		Date other = date2 instanceof Date ? (Date) date2 : null;
		if (date1 == null) {
			return other;
		}
		if (other == null) {
			return date1;
		}
		return other.after(date1) ? other : date1;
	}

	/**
	 * The date the given number of days later (earlier when negative); null gives null.
	 */
	public static Date getFutureDate(Date date, long days) {
		if (date == null) {
			return null;
		}
		return new Date(date.getTime() + days * MILLIS_PER_DAY);
	}

	/**
	 * Returns the time zone for a TimeZone, a time zone id ("Asia/Kolkata", "GMT+05:30")
	 * or an offset from GMT: "+05:30", "-0800", "5" or "5.5" (hours) or "330"
	 * (minutes). Null or an unknown value gives the server's time zone.
	 */
	public static TimeZone getTimeZone(Object timeZone) {
		if (timeZone instanceof TimeZone) {
			return (TimeZone) timeZone;
		}
		if (timeZone == null || StringUtils.isNull(timeZone.toString())) {
			return TimeZone.getDefault();
		}
		String text = timeZone.toString().trim();
		String[] ids = TimeZone.getAvailableIDs();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].equalsIgnoreCase(text)) {
				return TimeZone.getTimeZone(ids[i]);
			}
		}
		Matcher matcher = OFFSET_PATTERN.matcher(text);
		if (matcher.matches()
				&& !(matcher.group(3) != null && Character.isDigit(text.charAt(0)) && text.indexOf(':') < 0)) {
			int hours = Integer.parseInt(matcher.group(2));
			int minutes = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
			if (hours <= 14 && minutes < 60) {
				return offsetZone("-".equals(matcher.group(1)), hours * 60 + minutes);
			}
		}
		try {
			double number = Double.parseDouble(text);
			int minutes = Math.abs(number) <= 14 ? (int) Math.round(number * 60) : (int) Math.round(number);
			if (Math.abs(minutes) <= 14 * 60) {
				return offsetZone(minutes < 0, Math.abs(minutes));
			}
		} catch (NumberFormatException e) {
			// not a number
		}
		Logger.warn("Unknown time zone [" + text + "], the server time zone is used", DateUtils.class);
		return TimeZone.getDefault();
	}

	/**
	 * Shifts the date so that, shown in the server's time zone, it reads as the
	 * given date does in the given time zone.
	 */
	public static Date getDateinTimeZone(Date date, Object timeZone) {
		if (date == null) {
			return null;
		}
		TimeZone zone = getTimeZone(timeZone);
		long time = date.getTime();
		long shift = zone.getOffset(time) - TimeZone.getDefault().getOffset(time);
		return new Date(time + shift);
	}

	/**
	 * Formats the date as it reads in the given time zone, with the given pattern
	 * (default MM/dd/yyyy HH:mm:ss).
	 */
	public static String applyTimeZone(Date date, Object timeZone, Object pattern) {
		if (date == null) {
			return null;
		}
		String text = pattern == null || StringUtils.isNull(pattern.toString()) ? DEFAULT_DATE_TIME_FORMAT : pattern
				.toString();
		SimpleDateFormat format;
		try {
			format = new SimpleDateFormat(text);
		} catch (IllegalArgumentException e) {
			format = new SimpleDateFormat(DEFAULT_DATE_TIME_FORMAT);
		}
		format.setTimeZone(getTimeZone(timeZone));
		return format.format(date);
	}

	/**
	 * Converts a date string from one time zone to another: the value is read with
	 * the input pattern (or, failing that, the output pattern) as a time in
	 * fromTimeZone and written with the output pattern as the same moment in
	 * toTimeZone. A value that cannot be read is returned unchanged.
	 */
	public static String convertDate(String value, String fromTimeZone, String toTimeZone, String inputPattern,
			String outputPattern) {
		if (StringUtils.isNull(value)) {
			return value;
		}
		String inPattern = StringUtils.isNull(inputPattern) ? DEFAULT_DATE_TIME_FORMAT : inputPattern;
		String outPattern = StringUtils.isNull(outputPattern) ? inPattern : outputPattern;
		TimeZone from = getTimeZone(fromTimeZone);
		Date date = null;
		String[] patterns = { inPattern, outPattern };
		for (int i = 0; i < patterns.length && date == null; i++) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(patterns[i]);
				format.setTimeZone(from);
				date = parse(value.trim(), format);
			} catch (IllegalArgumentException e) {
				// invalid pattern
			}
		}
		if (date == null) {
			Logger.warn("Unable to convert the date [" + value + "] with the pattern [" + inPattern + "]",
					DateUtils.class);
			return value;
		}
		SimpleDateFormat output = new SimpleDateFormat(outPattern);
		output.setTimeZone(getTimeZone(toTimeZone));
		return output.format(date);
	}

	private static TimeZone offsetZone(boolean negative, int minutes) {
		String id = String.format("GMT%s%02d:%02d", negative ? "-" : "+", minutes / 60, minutes % 60);
		return TimeZone.getTimeZone(id);
	}

	/**
	 * Strict parse of the whole text; null when it does not fit.
	 */
	private static Date parse(String value, SimpleDateFormat format) {
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(value, position);
		if (date == null || position.getIndex() != value.length()) {
			return null;
		}
		return date;
	}

	/**
	 * Parses with the pattern, throwing ParseException when the value does not fit.
	 */
	public static Date parse(String value, String pattern) throws ParseException {
		Date date = getDate(value, pattern);
		if (date == null) {
			throw new ParseException("Unparseable date: \"" + value + "\"", 0);
		}
		return date;
	}
}
