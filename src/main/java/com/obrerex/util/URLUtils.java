package com.obrerex.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import com.obrerex.exception.EHRuntimeException;

/**
 * URL helpers: encoding, decoding and telling URLs from plain paths.
 */
public final class URLUtils {

	/** The default encoding. */
	public static final String DEFAULT_ENCODING = "UTF-8";

	private static final Pattern PROTOCOL = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.\\-]+:(//|/).*", Pattern.DOTALL);

	private URLUtils() {
	}

	/**
	 * URL-encodes the text as UTF-8 form data; null gives null.
	 */
	public static String encode(String value) {
		return encode(value, DEFAULT_ENCODING);
	}

	/**
	 * URL-encodes the text with the encoding (UTF-8 when none is given); null gives null.
	 */
	public static String encode(String value, String encoding) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, StringUtils.isNull(encoding) ? DEFAULT_ENCODING : encoding.trim());
		} catch (UnsupportedEncodingException e) {
			throw new EHRuntimeException("Unsupported encoding [" + encoding + "]", e);
		}
	}

	/**
	 * URL-decodes the text as UTF-8; null gives null.
	 */
	public static String decode(Object value) {
		return decode(value, DEFAULT_ENCODING);
	}

	/**
	 * URL-decodes the text with the encoding (UTF-8 when none is given); null gives null.
	 */
	public static String decode(Object value, Object encoding) {
		if (value == null) {
			return null;
		}
		String enc = encoding == null || StringUtils.isNull(encoding.toString()) ? DEFAULT_ENCODING : encoding
				.toString().trim();
		try {
			return URLDecoder.decode(value.toString(), enc);
		} catch (UnsupportedEncodingException e) {
			throw new EHRuntimeException("Unsupported encoding [" + encoding + "]", e);
		} catch (IllegalArgumentException e) {
			// not URL-encoded text
			return value.toString();
		}
	}

	/**
	 * True when the text starts with a protocol, e.g. "http://", "ftp://" or "file:/"
	 * (a one-letter scheme is a Windows drive, not a protocol).
	 */
	public static boolean startsWithProtocol(String value) {
		return value != null && PROTOCOL.matcher(value.trim()).matches();
	}

	/**
	 * True for an ftp:// URL.
	 */
	public static boolean isFTP(String value) {
		return value != null && value.trim().toLowerCase().startsWith("ftp://");
	}

	/**
	 * True when the text is a well-formed absolute URL; for a file: URL the file must
	 * exist too.
	 */
	public static boolean exists(String value) {
		if (!startsWithProtocol(value)) {
			return false;
		}
		try {
			URL url = new URL(value.trim());
			if ("file".equalsIgnoreCase(url.getProtocol())) {
				return new File(url.toURI()).exists();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The URL for the text: the text itself when it is a URL, else the file: URL of
	 * the path.
	 */
	public static URL getFileURL(String value) {
		if (StringUtils.isNull(value)) {
			throw new EHRuntimeException("No URL given");
		}
		try {
			if (startsWithProtocol(value)) {
				return new URL(value.trim());
			}
			return new File(value.trim()).toURI().toURL();
		} catch (MalformedURLException e) {
			throw new EHRuntimeException("Invalid URL [" + value + "]", e);
		}
	}
}
