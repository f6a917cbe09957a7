/*
 * Holds the login page's submitted fields (login, password, language, change-password flag,
 * session-expired marker, time zone) as a Struts form bean, and validates them. Struts fills the
 * fields through the setters and then calls validate, which reads only the login, password,
 * languagechange and isSessionExpired values. It reports a missing-credential error only for a
 * submit on a session that has no "stiUser" attribute. It reports a session-expired error when the
 * marker is "yes".
 */
package com.dalrario.security.form;

import com.obrerex.util.StringUtils;
import com.dalrario.security.action.ILoginConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * This manages, storing the responses for the Login Page.
 * 
 */
public class LoginForm extends ActionForm implements ILoginConstants {

    private static final long serialVersionUID = 1L;
    private String login = null;
    private String password = null;
    private Integer languageId;
    /**
     * Both accessor pairs, isPasswordChanged/setPasswordChanged and
     * isChangePassword/setChangePassword, read and write this one flag, so a value set through
     * either pair is seen by both. It starts as false.
     */
    private Boolean changePassword = false;
    private String languagechange = null;
    /**
     * The default "newSession" sends validate into its credential checks, "yes" (any case) yields
     * the expired-session error, and any other value produces no errors at all.
     */
    private String isSessionExpired = "newSession";
    private String timeZone = null;

    public LoginForm() {
        super();
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    public Boolean isPasswordChanged() {
        return this.changePassword;
    }

    public void setPasswordChanged(Boolean changePasssword) {
        this.changePassword = changePasssword;
    }

    public Boolean isChangePassword() {
        return changePassword;
    }

    public void setChangePassword(Boolean changePasssword) {
        this.changePassword = changePasssword;
    }

    public String getLanguagechange() {
        return languagechange;
    }

    public void setLanguagechange(String languagechange) {
        this.languagechange = languagechange;
    }

    /**
     * Returns an empty ActionErrors unless one of the cases below matches, and adds at most one
     * global error per call.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();
        String languagechange = getLanguagechange();
        // getSession(false) never creates a session, so with no session the credential checks are
        // skipped even for a submit, and no error results unless the marker is "yes".
        HttpSession session = request.getSession(false);
        if ("newSession".equalsIgnoreCase(getIsSessionExpired()) && session != null
                && session.getAttribute("stiUser") == null) {
            // Each credential check needs languagechange to be exactly "submitEvent",
            // case-sensitive. For example, an empty login with password "x" gives error.name, both
            // empty give error.credentials, and both filled give no error.
            if (StringUtils.isNull(getLogin()) && !StringUtils.isNull(getPassword())
                    && ("submitEvent").equals(languagechange)) {
                errors.add("org.apache.struts.action.GLOBAL_ERROR", new ActionError("error.name"));
            } else if (StringUtils.isNull(getPassword()) && !StringUtils.isNull(getLogin())
                    && ("submitEvent").equals(languagechange)) {
                errors.add("org.apache.struts.action.GLOBAL_ERROR", new ActionError("error.password"));
            } else if (StringUtils.isNull(getPassword()) && StringUtils.isNull(getLogin())
                       && "submitEvent".equals(languagechange)) {
                errors.add("org.apache.struts.action.GLOBAL_ERROR", new ActionError("error.credentials"));
            }
        } else if  ("yes".equalsIgnoreCase(getIsSessionExpired())) {
            errors.add("org.apache.struts.action.GLOBAL_ERROR", new ActionError("error.session.expired"));
        }

        return errors;
    }

    public String getIsSessionExpired() {
        return isSessionExpired;
    }

    public void setIsSessionExpired(String isSessionExpired) {
        this.isSessionExpired = isSessionExpired;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

}
