/*
 * Signs a user in without a password form, using either the container's remote user (falling back
 * to "ssoSignedUser" in the session) or an Authorization header token. After a license check it
 * rejects requests carrying neither, runs a guarded check of an existing session user against
 * request parameters, and returns success at once when "stiUser" is already set. Otherwise
 * validateUser resolves the user through STISecurityManager, preferring the login over the token.
 * An active bean with modules is stored in the session, and the forward becomes a requestedURL
 * path, the password-change prompt, or success.
 */
package com.dalrario.security.action;

import com.obrerex.magma.server.util.LicenseUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.security.STISecurityManager;
import com.dalrario.security.bean.JAASUser;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.utils.AuditUtils;
import com.dalrario.web.common.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action to validate SSO user
 */
public class SSOLoginAction extends BaseAction {

    /**
     * Forward names with the same values as in ILoginConstants, declared here because this class
     * does not implement that interface.
     */
    private static String FORWARD_LOGIN_SUCCESS = "loginSucess";
    private static String FORWARD_LOGIN_FAILURE = "loginFailure";
    private static String FORWARD_PROMPT_PASSWORD_CHANGE = "promptPassword";
    private static final String SECURITY_LOGIN_FAILURE = "login.invalid";
    private static final String SECURITY_LOGIN_INVALID_MOUDLES = "login.invalid.modules";
    private static final String SECURITY_LOGIN_INVALID_GROUP = "login.invalid.group";
    private static final String SECURITY_CHANGE_PASSWORD_MESSAGE = "change.password.message";
    private static final String SECURITY_ANOTHER_SESSION_PRESENT = "security.another.logged";
    private static final String SECURITRY_INVALID_LICENSE = "license.invalid";
    private static final String SECURITRY_INACTIVE_USER = "inactive.user";
    private static final String SECURITRY_SSO_TOKEN_MISSING = "login.invalid.ssotoken.missing";
    private static final String INVALID_JAAS_CONFIG_SETTING = "invalid.jaas.config.setting";

    // SSO Token key in the request header
    private static final String SSO_TOKEN_KEY = "Authorization";
    /**
     * Used both as the error code compared with JAASUser.getErrorCode() and as the message key
     * added when the two match.
     */
    public static final String ERROR_SSO_USER_NOT_FOUND = "sso.user.authentication.failed";

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        // Set when no credentials are present, so the lookup below is skipped.
        boolean submitLogin = false;
        ServerUtils.setContextName(request.getContextPath());
        HttpSession session = request.getSession();

        if (!LicenseUtils.isLicenseValid()) {
            addBusinessError(SECURITRY_INVALID_LICENSE, request);
            return mapping.findForward(FORWARD_LOGIN_FAILURE);
        }

        String ssoToken = request.getHeader(SSO_TOKEN_KEY);
        // getRemoteUser is filled in by container authentication; when it is absent, a login
        // stored in the session under ssoSignedUser is used instead.
        String userLogin = request.getRemoteUser();
        System.out.println("userLogin: " + userLogin);
        if (userLogin == null ) {
            userLogin= (String) session.getAttribute("ssoSignedUser");
            System.out.println("User login from session: "+userLogin);
        }

        // no user in the session and neither an SSO token nor a signed-in user
        if (request.getSession().getAttribute("stiUser") == null) {
            if ((ssoToken == null || ssoToken.trim().length() == 0) && (userLogin == null || userLogin.trim().length() == 0)) {
                addBusinessError(SECURITRY_SSO_TOKEN_MISSING, request);
                return mapping.findForward(FORWARD_LOGIN_FAILURE);
            }
        }

        // Runs for any existing session. Exceptions inside the block are caught, and the flow then
        // continues with the normal login steps.
        if (request.getSession(false) != null) {
            try {

                UserBean userbean2 = (UserBean) request.getSession(false).getAttribute("stiUser");
                if (userbean2 != null) {
                    // Audit info for a user already in the session is saved on every request that
                    // reaches this point.
                    AuditUtils.saveUserAuditInfo(userbean2, session.getId());
                }
                ActionForward temp = new ActionForward();
                temp.setPath("/");
                temp.setName("home");

                // Applies only when a pageType parameter is present and a user is in the session.
                // If the stored login id differs from the Authorization request parameter, or the
                // login parameter equals it while no token header was sent, the request returns
                // the "/" forward named home with an error.
                if (!StringUtils.isNull(request.getParameter("pageType"))) {
                    if (!StringUtils.isNull(userbean2)) {
                        if (!((UserBean) request.getSession(false).getAttribute("stiUser")).getLoginId().equals(request.getParameter(SSO_TOKEN_KEY))) {
                            addBusinessError(SECURITY_ANOTHER_SESSION_PRESENT, request);
                            return temp;
                        } else if (request.getParameter("login").equals(((UserBean) request.getSession(false).getAttribute("stiUser")).getLoginId()) && StringUtils.isNull(ssoToken)) {
                            addBusinessError(SECURITY_LOGIN_FAILURE, request);
                            return temp;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        setLocaleInformation(request);
        // The language id is fixed at 1 for SSO lookups.
        int languageId = 1;
        String forward = FORWARD_LOGIN_FAILURE;
        UserBean userBean = null;
        // IF SESSION ALREADY SET AND IF IT NULL THEN PROCEED FOR VALID ATTEMPT
        if (session.getAttribute("stiUser") != null) {
            return mapping.findForward(FORWARD_LOGIN_SUCCESS);
        } else {
            // With neither a token nor a login, submitLogin marks the lookup as skipped and only
            // the token-missing message is shown.
            if ((ssoToken == null || ssoToken.trim().length() == 0) && (userLogin == null || userLogin.trim().length() == 0)) {
                forward = FORWARD_LOGIN_FAILURE;
                submitLogin = true;
                addBusinessError(SECURITRY_SSO_TOKEN_MISSING, request);
            }

            if (!submitLogin) {

                JAASUser jaasUser = validateUser(ssoToken, userLogin, languageId);

                if(jaasUser != null){
                    userBean = jaasUser.getUserBean();
                }
                if (userBean != null) {
                    if (!userBean.isActive()) {
                        addBusinessError(SECURITRY_INACTIVE_USER, request);
                        return mapping.findForward(FORWARD_LOGIN_FAILURE);
                    }
                    if (userBean.getModules() == null || userBean.getModules().size() <= 0) {
                        if (userBean.getGroupIds() == null || userBean.getGroupIds().length == 0) {
                            forward = FORWARD_LOGIN_FAILURE;
                            // Group and module messages are added only when an Authorization
                            // header was sent; a login resolved from the remote user gets the
                            // failure forward with no message.
                            if (ssoToken != null) {
                                addBusinessError(SECURITY_LOGIN_INVALID_GROUP, request);
                            }
                        } else {
                            forward = FORWARD_LOGIN_FAILURE;
                            if (ssoToken != null)
                                addBusinessError(SECURITY_LOGIN_INVALID_MOUDLES, request);
                        }
                    } else {
                        forward = FORWARD_LOGIN_SUCCESS;
                        // The session id is changed before the bean is stored, as in LoginAction.
                        request.changeSessionId();
                        session.setAttribute("stiUser", userBean);
                        Object requestedUri = request.getAttribute("requestedURL");
                        if (requestedUri != null) {
                            ActionForward actionForwardTemp = new ActionForward();
                            String uri = requestedUri.toString();
                            int n = uri.indexOf("?");
                            // A query string is cut only when '?' comes after the first character;
                            // "/home.do?x=1" becomes "/home.do".
                            if (n > 0) {
                                uri = uri.substring(0, n);
                            }
                            actionForwardTemp.setPath(uri);
                            return actionForwardTemp;
                        }
                    }

                } else {
                    forward = FORWARD_LOGIN_FAILURE;
                    // Known error codes get their matching messages. Other failures add
                    // login.invalid only when a token header was sent.
                    if (jaasUser.getErrorCode() != null && jaasUser.getErrorCode().equals(INVALID_JAAS_CONFIG_SETTING)) {
                        addBusinessError(INVALID_JAAS_CONFIG_SETTING, request);
                        forward = FORWARD_LOGIN_FAILURE;
                    } else if (jaasUser.getErrorCode() != null && jaasUser.getErrorCode().equals(ERROR_SSO_USER_NOT_FOUND)) {
                        addBusinessError(ERROR_SSO_USER_NOT_FOUND, request);
                        forward = FORWARD_LOGIN_FAILURE;
                    } else if (ssoToken != null) {
                        addBusinessError(SECURITY_LOGIN_FAILURE, request);
                    }
                }
            }

            // Only a successful lookup with no requestedURL reaches here with success; a bean
            // flagged for a password prompt switches the forward to promptPassword.
            if (FORWARD_LOGIN_SUCCESS.equals(forward)) {
                if (userBean != null) {
                    if (getPasswordPromptStatus(userBean)) {
                        addBusinessError(SECURITY_CHANGE_PASSWORD_MESSAGE, request);
                        forward = FORWARD_PROMPT_PASSWORD_CHANGE;
                    }
                }
            }

        }

        return mapping.findForward(forward);
    }

    /**
     * A null bean counts as no prompt.
     */
    private boolean getPasswordPromptStatus(UserBean userBean) {
        if (userBean != null) {
            return userBean.isPasswordPrompt();
        } else {
            return false;
        }
    }

    /**
     * A non-blank login takes precedence and is resolved with getSSOSignedUserDetails; the token
     * goes to getUserDetails only when the login is blank. With both blank it returns null, which
     * execute avoids by checking for credentials first.
     */
    private JAASUser validateUser(String ssoToken, String userLogin, int languageId) {
        JAASUser jaasUser = null;

        if (userLogin != null && userLogin.trim().length() > 0) {
            System.out.println("validating SSO by userLogin");
            jaasUser = STISecurityManager.getInstance().getSSOSignedUserDetails(userLogin, languageId);
        } else if (ssoToken != null && ssoToken.trim().length() > 0) {
            System.out.println("validating SSO by SSOToken");
            jaasUser = STISecurityManager.getInstance().getUserDetails(ssoToken, languageId);
        }
        return jaasUser;
    }
}
