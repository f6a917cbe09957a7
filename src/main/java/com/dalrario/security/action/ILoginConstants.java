/*
 * Shared string constants for the login actions, which implement this interface so they can use
 * the names unqualified. They cover Struts forward names, message resource keys passed to
 * addBusinessError, the JAAS error code compared with JAASUser.getErrorCode, and request event
 * values.
 */
package com.dalrario.security.action;

public interface ILoginConstants {

    /**
     * Forward names resolved through ActionMapping.findForward; the value strings, not the
     * constant names, must match the Struts configuration.
     */
    static final String FORWARD_LOGIN_SUCCESS = "loginSucess";
    static final String FORWARD_LOGIN_FAILURE = "loginFailure";
    static final String FORWARD_PROMPT_PASSWORD_CHANGE = "promptPassword";
    /**
     * Message resource keys; the value strings, such as "login.invalid", are what the resource
     * bundle must define.
     */
    static final String SECURITY_LOGIN_FAILURE = "login.invalid";
    static final String SECURITY_LOGIN_INVALID_MOUDLES = "login.invalid.modules";
    static final String SECURITY_LOGIN_INVALID_GROUP = "login.invalid.group";
    static final String SECURITY_LOGIN_PASSWORD_INVALID_INPUT = "login.password.invalid.inputs";
    static final String SECURITY_LOGIN_INVALID_INPUT = "login.invalid.input";
    static final String SECURITY_PASSWORD_INVALID_INPUT = "password.invalid.input";
    static final String SECURITY_CHANGE_PASSWORD_MESSAGE = "change.password.message";
    static final String SECURITY_ANOTHER_SESSION_PRESENT = "security.another.logged";
    static final String SECURITRY_INVALID_LICENSE = "license.invalid";
    static final String SECURITRY_INACTIVE_USER = "inactive.user";

    static final String SESSION_STATUS = "sessionStatus";
    static final String SESSION_EXPIRED = "login.session.expire";
    /**
     * Serves both as the error code compared with JAASUser.getErrorCode() in LoginAction and as
     * the message key added when the two match.
     */
    static final String INVALID_JAAS_CONFIG_SETTING = "invalid.jaas.config.setting";

    static final String DATABASE_CONNECTION_FAILED = "db.connection.err";
    static final String ERROR_NAME = "error.name";
    static final String ERROR_PASSWORD = "error.password";
    static final String ERROR_CREDENTIALS = "error.credentials";
    static final String ERROR_SESSION_EXPIRE = "error.session.expired";

    static final String PARAM_NEW_SESSION = "newSession";
    static final String SUBMIT_EVENT = "submitEvent";
    /**
     * LoginAction compares the form's languagechange value with this to treat the request as a
     * language switch instead of a login.
     */
    static final String LAN_CHANGE_EVENT = "changeEvent";
}
