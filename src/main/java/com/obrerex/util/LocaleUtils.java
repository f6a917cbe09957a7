package com.obrerex.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up localized texts in the application's message resources.
 */
public final class LocaleUtils {

	/** The base name of the message resources on the classpath. */
	public static final String BUNDLE_NAME = "ApplicationResources";

	private LocaleUtils() {
	}

	/**
	 * The text of the key in the resources of the language (e.g. "en" or "en_US";
	 * the default locale when none is given); the default value when there is no
	 * such text.
	 */
	public static String getResourceString(String languageCode, String key, String defaultValue) {
		if (key == null) {
			return defaultValue;
		}
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, toLocale(languageCode));
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return defaultValue;
		}
	}

	/**
	 * The locale of a code such as "en", "en_US" or "en-US".
	 */
	public static Locale toLocale(String code) {
		if (StringUtils.isNull(code)) {
			return Locale.getDefault();
		}
		String[] parts = code.trim().split("[_\\-]");
		if (parts.length == 1) {
			return new Locale(parts[0]);
		}
		if (parts.length == 2) {
			return new Locale(parts[0], parts[1]);
		}
		return new Locale(parts[0], parts[1], parts[2]);
	}
}
