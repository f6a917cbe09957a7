/*
 * Holds the names of the request parameters and session attributes that the web layer shares.
 */
package com.dalrario.web.common.constants;

import org.apache.struts.Globals;

/**
 * This class contains all the constants used in the Client layer.
 */
public class WebConstants {
	public static final String COUNTRY_CODE_PARAM = "countryCode";

	public static final String LANGUAGE_CODE_PARAM = "languageId";

	/**
	 * This is the Struts global locale key, so the locale BaseAction stores in the session is the
	 * one Struts reads.
	 */
	public static final String LOCALE_SESSION_CLASS_NAME = Globals.LOCALE_KEY;

	public static final String USER_EMAIL_ADDRESS = "uid";

	public static final String ENCRYPT_DETAILS = "is_prtl";

	public static final String CURRENT_JOB_ACTION = "currentJobAction";

	public static final String PREVIOUS_JOB_ACTION = "prevJobAction";
}
