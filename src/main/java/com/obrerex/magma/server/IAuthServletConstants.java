/*
 * Request parameter names shared by the authentication servlets; ExternalUrlAuthenticatorServlet
 * reads them and passes them back into rebuilt request URLs.
 */
package com.obrerex.magma.server;

public interface IAuthServletConstants {
	public static final String PARAM_AUTHENTICATION_TYPE = "authtype";
	public static final String PARAM_USER_ID = "userid";
	public static final String PARAM_PASSWORD = "password";
	public static final String PARAM_IS_PASSWORD_ENCRYPTED = "ispasswordencrypted";
	public static final String PARAM_URL = "url"; 
	public static final String PARAM_RESET_CHILD_LINKS = "resetchildlinks";
	public static final String PARAM_SSO_SIGNED_USER = "ssoSignedUser";
}
