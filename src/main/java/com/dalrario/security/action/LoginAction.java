/*
 * Handles a form login through Struts. It first deals with a language switch, then refuses logins
 * while the license is invalid or the database connection has failed. A user already stored in the
 * session as "stiUser" goes to success or, when the bean asks for a password prompt, to the
 * change-password page. Otherwise, blank fields produce input errors and non-blank credentials go
 * to STISecurityManager.getUserDetails. validateUserBean then checks the returned bean, stores it
 * in the session and picks the forward, while failed lookups may be recorded as UserAttempts.
 */
package com.dalrario.security.action;

import com.obrerex.magma.server.InitializerServlet;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.LicenseUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.platform.model.UserAttempts;
import com.dalrario.security.STISecurityManager;
import com.dalrario.security.bean.JAASUser;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.form.LoginForm;
import com.dalrario.security.utils.AuditUtils;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;
import com.dalrario.web.common.action.BaseAction;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoginAction extends BaseAction implements ILoginConstants {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

        String forwardTo = null;
        Object requestedUri = null;
        // Records the context path with ServerUtils first, so it is set even for requests that end
        // early.
        ServerUtils.setContextName(request.getContextPath());
        LoginForm loginForm = (LoginForm) form;
        // A language-change submit only updates the locale information and returns to the login
        // page without authenticating.
        if (LAN_CHANGE_EVENT.equals(loginForm.getLanguagechange())) {
            setLocaleInformation(request);
            return mapping.findForward(FORWARD_LOGIN_FAILURE);
        }
        // The license is checked before the database, so with an invalid license the database
        // state is not reported.
        if (!LicenseUtils.isLicenseValid()) {
            if (AdminConfigUtils.isFatalNotificationRequired()) {
                SystemEventsManager.getInstance().fireEvent(new SystemEvent(ESystemEventType.LICENSE_ERROR.toString(),
                        "STAS license has expired, Please update your license or contact support ", "SystemEventsAlert",
                        LoginAction.class, new Date()));
            }
            addBusinessError(SECURITRY_INVALID_LICENSE, request);
            return mapping.findForward(FORWARD_LOGIN_FAILURE);
        } else if (! InitializerServlet.hasDatabaseConnectedSuccessfully()) {
            addBusinessError(DATABASE_CONNECTION_FAILED, request);
            return mapping.findForward(FORWARD_LOGIN_FAILURE);            
        }
        String userLogin = loginForm.getLogin();
        String password = loginForm.getPassword();
        // Concatenating with "" turns the language id into text. It is parsed back with
        // StringUtils.getInt for the lookup and with Long.valueOf for the audit record.
        String languageId = loginForm.getLanguageId() + "";

        // no user in the session and no credentials submitted
        if (request.getSession().getAttribute("stiUser") == null) {
            // A first visit with no submitted fields just shows the login page. Blank but non-null
            // strings go on to validateActionForm instead.
            if (userLogin == null && password == null) {
                if (!InitializerServlet.hasDatabaseConnectedSuccessfully()) {
                    addBusinessError(DATABASE_CONNECTION_FAILED, request);
                }
                return mapping.findForward(FORWARD_LOGIN_FAILURE);
            }
        }

        String forward = FORWARD_LOGIN_FAILURE;

        UserBean userBean = null;

        // IF SESSION ALREADY SET AND IF IT NULL THEN PROCEED FOR VALID ATTEMPT
        HttpSession session = request.getSession();
        if (session != null && session.getAttribute("stiUser") != null) {
            if (getPasswordPromptStatus((UserBean) session.getAttribute("stiUser"))) {
                addBusinessError(SECURITY_CHANGE_PASSWORD_MESSAGE, request);
                return mapping.findForward(FORWARD_PROMPT_PASSWORD_CHANGE);
            } else {
                return mapping.findForward(FORWARD_LOGIN_SUCCESS);
            }
        }

        // validateActionForm returns true when it has added an input error, so the lookup below
        // runs only when both login and password are non-blank.
        boolean validForm = validateActionForm(loginForm, request);
        if (!validForm) {
           JAASUser jaasUser  = validateUser(userLogin, password, StringUtils.getInt(languageId));
           userBean = jaasUser.getUserBean();

            if (userBean != null) {
                // The session id is changed once the credentials resolve to a user and before
                // validateUserBean stores the bean in the session.
                request.changeSessionId();
                ActionForward actionForward = validateUserBean(userBean, loginForm, request, mapping, session);
                // validateUserBean signals rejection by returning the loginFailure mapping. A
                // requestedURL forward is built with no name, so the null check lets it through.
                if (actionForward.getName() != null && actionForward.getName().trim().equals(FORWARD_LOGIN_FAILURE)) {
                    return actionForward;
                }
                // This check runs after validateUserBean has stored the bean, so a prompted user
                // is logged in but sent to the change-password page, and the audit save below is
                // skipped.
                if (userBean != null && getPasswordPromptStatus(userBean)) {
                    addBusinessError(SECURITY_CHANGE_PASSWORD_MESSAGE, request);
                    return mapping.findForward(FORWARD_PROMPT_PASSWORD_CHANGE);
                }
                if (session != null) {
                    AuditUtils.saveUserAuditInfo(userBean, session.getId());
                }
                return actionForward;
            } else {
                // Failed lookups are recorded only when auditing is enabled. The client id prefers
                // the X-FORWARDED-FOR header over the remote address.
                if (AdminConfigUtils.isAuditEnabled()) {
                    UserAttempts userAttempts = new UserAttempts();
                    userAttempts.setLoginId(userLogin);
                    userAttempts.setCreatedDate(Calendar.getInstance().getTime());
                    userAttempts.setModifiedDate(Calendar.getInstance().getTime());
                    userAttempts.setLanguageId(Long.valueOf(languageId));
                    userAttempts.setClientId(request.getHeader("X-FORWARDED-FOR") == null ? request.getRemoteAddr() : request.getHeader("X-FORWARDED-FOR"));
                    userAttempts.insertOrUpdateData();
                }
                forward = FORWARD_LOGIN_FAILURE;
                // A JAAS configuration error gets its own message; any other failure adds the
                // generic login.invalid message.
                if (jaasUser.getErrorCode() != null && jaasUser.getErrorCode().equals(INVALID_JAAS_CONFIG_SETTING)) {
                    addBusinessError(INVALID_JAAS_CONFIG_SETTING, request);
                    forward = FORWARD_LOGIN_FAILURE;
                } else if (userLogin != null && password != null) {
                    addBusinessError(SECURITY_LOGIN_FAILURE, request);
                }
            }

        }

        if (FORWARD_LOGIN_SUCCESS.equals(forward)) {
            if (userBean != null && getPasswordPromptStatus(userBean)) {
                addBusinessError(SECURITY_CHANGE_PASSWORD_MESSAGE, request);
                forward = FORWARD_PROMPT_PASSWORD_CHANGE;
            }
        }

        return mapping.findForward(forward);
    }

    /**
     * Checks a looked-up user and returns the forward. An inactive user gets loginFailure, and so
     * does a user with no modules: login.invalid.group when there are also no group ids,
     * login.invalid.modules otherwise. An accepted bean gets the form's time zone and is stored in
     * the session as stiUser. A requestedURL attribute then becomes the path of an unnamed
     * forward; otherwise the loginSucess mapping is returned.
     */
    private ActionForward validateUserBean(UserBean userBean, LoginForm loginForm, HttpServletRequest request, ActionMapping mapping, HttpSession session) {
        String userLogin = loginForm.getLogin();
        String password = loginForm.getPassword();
        ActionForward actionForward = new ActionForward();
        if (!userBean.isActive()) {
            addBusinessError(SECURITRY_INACTIVE_USER, request);
            return mapping.findForward(FORWARD_LOGIN_FAILURE);
        } else if (userBean.getModules() == null || userBean.getModules().size() <= 0) {
            if (userBean.getGroupIds() == null || userBean.getGroupIds().length == 0) {
                if (userLogin != null && password != null) {
                    addBusinessError(SECURITY_LOGIN_INVALID_GROUP, request);
                }
            } else {
                if (userLogin != null && password != null) {
                    addBusinessError(SECURITY_LOGIN_INVALID_MOUDLES, request);
                }
            }
            return mapping.findForward(FORWARD_LOGIN_FAILURE);
        }
        userBean.setTimeZone(loginForm.getTimeZone());
        session.setAttribute("stiUser", userBean);
        Object requestedUri = request.getAttribute("requestedURL");
        if (requestedUri != null) {
            String uri = requestedUri.toString();
            int n = uri.indexOf("?");
            // A query string is cut only when '?' comes after the first character:
            // "/app/page.do?id=5" becomes "/app/page.do".
            if (n > 0) {
                uri = uri.substring(0, n);
            }
            actionForward.setPath(uri);
            return actionForward;
        }
        // The login event is logged at warn level only when no requestedURL was present, because
        // that path returns earlier.
        Logger.warn("[SECURITY_ EVENT_LOGIN] User[" + userLogin + "] has logged into the application" , LoginAction.class);
        return mapping.findForward(FORWARD_LOGIN_SUCCESS);
    }

    /**
     * Returns true when errors were found and adds exactly one message, using the combined key
     * when both fields are blank. Whitespace-only values count as blank, so a password of "  "
     * gives password.invalid.input.
     */
    private boolean validateActionForm(LoginForm loginForm, HttpServletRequest request) {
        boolean isErrorsPresent = false;
        String userLogin = loginForm.getLogin();
        String password = loginForm.getPassword();
        if ((userLogin == null || userLogin.trim().length() == 0) && (password == null || password.trim().length() == 0)) {
            isErrorsPresent = true;
            addBusinessError(SECURITY_LOGIN_PASSWORD_INVALID_INPUT, request);
        } else if (userLogin == null || userLogin.trim().length() == 0) {
            isErrorsPresent = true;
            addBusinessError(SECURITY_LOGIN_INVALID_INPUT, request);
        } else if (password == null || password.trim().length() == 0) {
            isErrorsPresent = true;
            addBusinessError(SECURITY_PASSWORD_INVALID_INPUT, request);
        }
        return isErrorsPresent;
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
     * Wraps STISecurityManager.getUserDetails; execute reads getUserBean and getErrorCode from the
     * result.
     */
    private JAASUser validateUser(String userLogin, String password, int languageId) {
        JAASUser jaasUser  = null;
        jaasUser = STISecurityManager.getInstance().getUserDetails(userLogin, password, languageId);
        return jaasUser;
    }
}
