package com.dalrario.security;

/**
 * Names shared by the request processor: the session attribute of the logged in user, the
 * request attribute of the requested url and the login entry points.
 */
public interface IRequestProcessorConstants {

	String SESSION_USER = "stiUser";

	String REQUESTED_URL = "requestedURL";

	String LOGIN_ACTION = "/loginAction.do";

	String SSO_LOGIN_ACTION = "/ssoLoginAction.do";

	String LOGOUT_ACTION = "/logout.do";

	String WELCOME_ACTION = "/welcome.do";
}
