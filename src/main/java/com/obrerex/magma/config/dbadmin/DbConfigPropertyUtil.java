/*
 * Reads display labels from the dbadmin.field.FieldResources bundle, using either a given locale
 * or the one stored in the session under the Struts locale key, and falls back to default text
 * when a key is absent.
 */
package com.obrerex.magma.config.dbadmin;

import com.obrerex.util.StringUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;

public class DbConfigPropertyUtil {

	private static final String BUNDLE_NAME = "dbadmin.field.FieldResources";

	private DbConfigPropertyUtil() {
	}

	public static String getString(String key, Locale locale) {

		ResourceBundle res = ResourceBundle.getBundle(BUNDLE_NAME, locale);

		try {
			return res.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key itself rather than throwing.
			return key;
		}

	}

	public static String getDisplayField(HttpServletRequest request,
			String modelName, String fieldName) {

		// Unlike the HttpSession overload, this returns the raw label without converting it to
		// word case.
		return getField(request.getSession(), modelName, fieldName);
	}

	public static String getDisplayField(HttpSession session,
			String modelName, String fieldName) {

		return StringUtils.toWordCase(getField(session, modelName, fieldName));
	}

	public static String getDisplayModel(HttpServletRequest request,
			String modelName, String defaultName) {

		HttpSession session = request.getSession();

		ResourceBundle res = ResourceBundle.getBundle(BUNDLE_NAME, (Locale) session.getAttribute(Globals.LOCALE_KEY));
		try {
			// Any exception, not only a missing key, falls back to defaultName.
			return res.getString(modelName);
		} catch (Exception e) {
			return defaultName;
		}

	}

	private static String getField(HttpSession session, String modelName, String fieldName) {

		ResourceBundle res = ResourceBundle.getBundle(BUNDLE_NAME,
				(Locale) session.getAttribute(Globals.LOCALE_KEY));
		try {
			// Keys take the form modelName.fieldName, so model user and field name give user.name.
			return res.getString(modelName + "." + fieldName);
		} catch (MissingResourceException e) {
			return fieldName;
		}

	}

}
