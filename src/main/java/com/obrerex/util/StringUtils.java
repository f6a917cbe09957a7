package com.obrerex.util;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * String helpers: null checks, conversions, splitting and name formatting.
 */
public final class StringUtils {

	/** The default delimiter of split. */
	public static final String DEFAULT_DELIMITER = ",";

	private static final String DEFAULT_CHARSET = "UTF-8";

	private static final String REQUEST_CHARSET = "ISO-8859-1";

	private StringUtils() {
	}

	/**
	 * True for null, an empty or a blank string.
	 */
	public static boolean isNull(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * True for null, or for a blank string; arrays and collections count as null
	 * when they are empty.
	 */
	public static boolean isNull(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof CharSequence) {
			return isNull(value.toString());
		}
		if (value instanceof Object[]) {
			return ((Object[]) value).length == 0;
		}
		if (value instanceof Collection) {
			return ((Collection) value).isEmpty();
		}
		return false;
	}

	public static boolean isNull(String[] values) {
		return values == null || values.length == 0;
	}

	public static boolean isNull(List values) {
		return values == null || values.isEmpty();
	}

	public static boolean isNull(StringBuffer value) {
		return value == null || isNull(value.toString());
	}

	public static boolean isNull(Long value) {
		return value == null;
	}

	public static boolean isNull(Date value) {
		return value == null;
	}

	public static boolean isNull(Timestamp value) {
		return value == null;
	}

	/**
	 * An int is never null; always false.
	 */
	public static boolean isNull(int value) {
		return false;
	}

	/**
	 * Parses an int; a null, blank or invalid value gives 0. A decimal value is truncated.
	 */
	public static int getInt(String value) {
		if (isNull(value)) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(value.trim());
			} catch (NumberFormatException ex) {
				return 0;
			}
		}
	}

	public static int getInt(Integer value) {
		return value == null ? 0 : value.intValue();
	}

	public static int getInt(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		return value == null ? 0 : getInt(value.toString());
	}

	/**
	 * Parses a long; a null, blank or invalid value gives 0.
	 */
	public static long getLong(String value) {
		Long result = getLongObject(value);
		return result == null ? 0L : result.longValue();
	}

	/**
	 * Parses a Long; a null, blank or invalid value gives null.
	 */
	public static Long getLongObject(String value) {
		if (isNull(value)) {
			return null;
		}
		try {
			return Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			try {
				return Long.valueOf((long) Double.parseDouble(value.trim()));
			} catch (NumberFormatException ex) {
				return null;
			}
		}
	}

	/**
	 * Parses a double; a null, blank or invalid value gives 0.
	 */
	public static double getDouble(String value) {
		Double result = getDoubleObject(value);
		return result == null ? 0d : result.doubleValue();
	}

	/**
	 * Parses a Double; a null, blank or invalid value gives null.
	 */
	public static Double getDoubleObject(String value) {
		if (isNull(value)) {
			return null;
		}
		try {
			return Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * True for "true", "yes", "y", "on" and "1" (any case); false otherwise.
	 */
	public static boolean getBoolean(String value) {
		if (isNull(value)) {
			return false;
		}
		String v = value.trim();
		return "true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v) || "y".equalsIgnoreCase(v)
				|| "on".equalsIgnoreCase(v) || "1".equals(v);
	}

	/**
	 * Returns "true" or "false" for the given value (see getBoolean).
	 */
	public static String getBooleanString(Object value) {
		if (value instanceof Boolean) {
			return value.toString();
		}
		return String.valueOf(getBoolean(value == null ? null : value.toString()));
	}

	public static String convetToString(int value) {
		return String.valueOf(value);
	}

	/**
	 * Splits a comma-separated string; the tokens are trimmed and empty tokens dropped.
	 * Null gives null.
	 */
	public static String[] split(String value) {
		return split(value, DEFAULT_DELIMITER);
	}

	public static String[] split(String value, char delimiter) {
		return split(value, String.valueOf(delimiter));
	}

	/**
	 * Splits the string at the delimiter (a delimiter of several characters, such as
	 * "::", is matched as a whole); the tokens are trimmed and empty tokens dropped.
	 * Null gives null.
	 */
	public static String[] split(String value, String delimiter) {
		if (value == null) {
			return null;
		}
		String separator = delimiter == null || delimiter.length() == 0 ? DEFAULT_DELIMITER : delimiter;
		List<String> tokens = new ArrayList<String>();
		if (separator.length() == 1) {
			StringTokenizer tokenizer = new StringTokenizer(value, separator);
			while (tokenizer.hasMoreTokens()) {
				tokens.add(tokenizer.nextToken());
			}
		} else {
			String[] parts = splitAtString(value, separator);
			for (int i = 0; i < parts.length; i++) {
				tokens.add(parts[i]);
			}
		}
		List<String> result = new ArrayList<String>(tokens.size());
		for (String token : tokens) {
			String trimmed = token.trim();
			if (trimmed.length() > 0) {
				result.add(trimmed);
			}
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * Splits the string at each occurrence of the whole separator string (not a
	 * regular expression). Empty parts are kept. Null gives null.
	 */
	public static String[] splitAtString(String value, String separator) {
		if (value == null) {
			return null;
		}
		if (separator == null || separator.length() == 0) {
			return new String[] { value };
		}
		List<String> parts = new ArrayList<String>();
		int start = 0;
		int index;
		while ((index = value.indexOf(separator, start)) >= 0) {
			parts.add(value.substring(start, index));
			start = index + separator.length();
		}
		parts.add(value.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * Joins the values with ", ".
	 */
	public static String tokenize(String[] values) {
		return tokenize(values, ", ");
	}

	/**
	 * Joins the string forms of the values with the delimiter.
	 */
	public static String tokenize(Object[] values, String delimiter) {
		if (values == null) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				buffer.append(delimiter);
			}
			buffer.append(values[i]);
		}
		return buffer.toString();
	}

	/**
	 * Replaces every occurrence of the literal text "find" by "replacement".
	 */
	public static String replaceAll(String value, String find, String replacement) {
		if (value == null || find == null || find.length() == 0) {
			return value;
		}
		StringBuilder buffer = new StringBuilder();
		int start = 0;
		int index;
		while ((index = value.indexOf(find, start)) >= 0) {
			buffer.append(value, start, index).append(replacement == null ? "" : replacement);
			start = index + find.length();
		}
		buffer.append(value.substring(start));
		return buffer.toString();
	}

	public static String replaceAll(String value, char find, String replacement) {
		return replaceAll(value, String.valueOf(find), replacement);
	}

	/**
	 * Replaces every occurrence of one character by another.
	 */
	public static String replaceSplChar(String value, char find, char replacement) {
		return value == null ? null : value.replace(find, replacement);
	}

	/**
	 * Replaces the dots of a (package) name, e.g. replaceDot("a.b", '/') gives "a/b".
	 */
	public static String replaceDot(String value, char replacement) {
		return replaceSplChar(value, '.', replacement);
	}

	/**
	 * Counts the non-overlapping occurrences of a string.
	 */
	public static int countStr(String value, String find) {
		if (value == null || find == null || find.length() == 0) {
			return 0;
		}
		int count = 0;
		int index = 0;
		while ((index = value.indexOf(find, index)) >= 0) {
			count++;
			index += find.length();
		}
		return count;
	}

	/**
	 * Case-insensitive check whether the text contains the other.
	 */
	public static boolean contains(String value, String find) {
		if (value == null || find == null) {
			return false;
		}
		return value.toLowerCase().indexOf(find.toLowerCase()) >= 0;
	}

	/**
	 * Matches the value against a pattern in which '*' stands for any text; the rest
	 * is a regular expression (so an escaped "\\." is a literal dot).
	 */
	public static boolean matchPattern(String value, String pattern) {
		if (value == null || pattern == null) {
			return false;
		}
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			boolean afterDot = i > 0 && pattern.charAt(i - 1) == '.' && (i < 2 || pattern.charAt(i - 2) != '\\');
			if (c == '*' && !afterDot) {
				regex.append(".*");
			} else {
				regex.append(c);
			}
		}
		try {
			return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).matches();
		} catch (PatternSyntaxException e) {
			return value.equals(pattern);
		}
	}

	/**
	 * Reads the value of a property from a list of name=value pairs, e.g.
	 * getPropertyValue("b", ",", "a=1,b=2") gives "2". A missing property gives null.
	 */
	public static String getPropertyValue(String propertyName, String separator, String properties) {
		if (propertyName == null || isNull(properties)) {
			return null;
		}
		String[] pairs = splitAtString(properties, separator);
		for (int i = 0; i < pairs.length; i++) {
			String pair = pairs[i];
			int index = pair.indexOf('=');
			if (index < 0) {
				index = pair.indexOf(':');
			}
			if (index < 0) {
				continue;
			}
			if (propertyName.trim().equalsIgnoreCase(pair.substring(0, index).trim())) {
				return pair.substring(index + 1).trim();
			}
		}
		return null;
	}

	/**
	 * Re-decodes text that was read with the request default charset (ISO-8859-1)
	 * in the given charset, so that i18n text reads properly. Text that holds
	 * characters outside ISO-8859-1 is returned unchanged.
	 */
	public static String getEncodedString(String value, String charSet) {
		if (value == null) {
			return null;
		}
		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) > 0xFF) {
				return value;
			}
		}
		try {
			return new String(value.getBytes(REQUEST_CHARSET), isNull(charSet) ? DEFAULT_CHARSET : charSet.trim());
		} catch (UnsupportedEncodingException e) {
			Logger.warn("Unsupported charset [" + charSet + "]", StringUtils.class);
			return value;
		}
	}

	public static String getEncodedString(String value) {
		return getEncodedString(value, DEFAULT_CHARSET);
	}

	/**
	 * Makes a valid XML name of the given text: characters that may not appear in a
	 * name become '_', and a name that does not start with a letter or '_' is
	 * prefixed with '_'.
	 */
	public static String toXMLAttribute(String value) {
		if (value == null) {
			return null;
		}
		String text = value.trim();
		StringBuilder buffer = new StringBuilder(text.length() + 1);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') {
				buffer.append(c);
			} else {
				buffer.append('_');
			}
		}
		if (buffer.length() == 0 || !(Character.isLetter(buffer.charAt(0)) || buffer.charAt(0) == '_')) {
			buffer.insert(0, '_');
		}
		return buffer.toString();
	}

	/**
	 * Word case: each word (separated by blanks or '_') starts upper case, the rest
	 * is lower case; e.g. "ROAD_NAME" gives "Road Name".
	 */
	public static String toWordCase(String value) {
		if (value == null) {
			return null;
		}
		String[] words = split(value.replace('_', ' ').replaceAll("\\s+", " "), ' ');
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < words.length; i++) {
			if (i > 0) {
				buffer.append(' ');
			}
			buffer.append(Character.toUpperCase(words[i].charAt(0)));
			buffer.append(words[i].substring(1).toLowerCase());
		}
		return buffer.toString();
	}

	/**
	 * Sentence case: '_' becomes a blank, camel-case words are separated, the first
	 * letter is upper case and the rest lower case; e.g. "userName" gives "User name".
	 */
	public static String toSentenceCase(String value) {
		if (value == null) {
			return null;
		}
		String text = value.replace('_', ' ').trim();
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (i > 0 && Character.isUpperCase(c) && Character.isLowerCase(text.charAt(i - 1))) {
				buffer.append(' ');
			}
			buffer.append(c);
		}
		String sentence = buffer.toString().replaceAll("\\s+", " ").toLowerCase();
		if (sentence.length() == 0) {
			return sentence;
		}
		return Character.toUpperCase(sentence.charAt(0)) + sentence.substring(1);
	}

	/**
	 * Java class name form: words (split at any character not allowed in a Java
	 * name) start upper case and are joined; e.g. "road_name" gives "RoadName".
	 */
	public static String toJavaClassFormat(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		StringBuilder word = new StringBuilder();
		for (int i = 0; i <= value.length(); i++) {
			char c = i < value.length() ? value.charAt(i) : ' ';
			if (Character.isLetterOrDigit(c)) {
				word.append(c);
			} else if (word.length() > 0) {
				String w = word.toString();
				if (w.equals(w.toUpperCase())) {
					w = w.toLowerCase();
				}
				buffer.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
				word.setLength(0);
			}
		}
		if (buffer.length() > 0 && Character.isDigit(buffer.charAt(0))) {
			buffer.insert(0, '_');
		}
		return buffer.toString();
	}

	/**
	 * Java field name form: as toJavaClassFormat, with a lower-case first letter;
	 * e.g. "ROAD_NAME" gives "roadName".
	 */
	public static String toJavaFieldFormat(String value) {
		String name = toJavaClassFormat(value);
		if (name == null || name.length() == 0) {
			return name;
		}
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}
}
