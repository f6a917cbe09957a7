/*
 * Handles a Struts password-change request for the user held in the session under "stiUser". It
 * rejects a new password equal to the current one, asks SecurityDBUtils to check the current
 * password, and then, when the new and repeated passwords match, asks SecurityDBUtils to store the
 * change. The form's promptPasswordChange flag chooses the route: when it is "true", failures go
 * to showChangePassPage and a success goes to a login redirect; any other value uses
 * showChangePassPageContext. Each outcome is reported through a message key added with
 * addBusinessError or addBusinessMessage.
 */
package com.dalrario.security.action;

import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.form.ChangePasswordForm;
import com.dalrario.web.common.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChangePasswordAction extends BaseAction {

    /**
     * Forward names looked up in the Struts mapping. forwardTo is used when promptPasswordChange
     * is "true" and is also the fallback after a repeat mismatch or a failed change;
     * forwardTo_Context is used otherwise.
     */
    private static final String forwardTo = "showChangePassPage";
    private static final String PASSWORD_HOME = "passHome";
    private static final String forwardTo_Context = "showChangePassPageContext";
    private static final String loginForwardTo = "loginAction";
    /**
     * Message resource keys passed to addBusinessError and addBusinessMessage; the strings must
     * match the resource bundle keys exactly.
     */
    private static final String SECURITY_CHANGE_PASSWORD_FAILURE = "password.change.failed";
    private static final String SECURITY_CHANGE_PASSWORD_SUCCESS = "password.change.success";
    private static final String SECURITY_OLD_PASSWORD_MISMATCH = "password.existing.mismtach";
    private static final String SECURITY_NO_CHANGE_IN_PASSWORD = "password.current.new.match";

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

        HttpSession session = request.getSession(false);
        ChangePasswordForm changePasswordForm = (ChangePasswordForm) form;

        String currentPassword = changePasswordForm.getCurrentPassword();
        String newPassword = changePasswordForm.getNewPassword();
        String repeatPassword = changePasswordForm.getRepeatNewPassword();
        int retVal = 0;
        int countOfHash = 0;

        // A null field skips every check and goes to passHome. An empty string is not null, so
        // empty fields still go through the checks below.
        if ((currentPassword != null) && (newPassword != null) && (repeatPassword != null)) {
            UserBean bean = (UserBean) session.getAttribute("stiUser");

            // current password and new password
            if (currentPassword.equals(newPassword)) {
                // Identical passwords are rejected before any database call; for example, "abc"
                // for both fields gives password.current.new.match.
                addBusinessError(SECURITY_NO_CHANGE_IN_PASSWORD, request);
                // Only the exact string "true" selects forwardTo; null or "TRUE" fall through to
                // the context page.
                if (changePasswordForm.getPromptPasswordChange() != null && changePasswordForm.getPromptPasswordChange().equals("true")) {
                    return mapping.findForward(forwardTo);
                }
                return mapping.findForward(forwardTo_Context);
            } else {
                // validate existing password
                if (bean != null) {
                    // The check receives both the current and the new password. A false result
                    // ends the request with the mismatch message, and with no user bean the check
                    // is skipped entirely.
                    if (!SecurityDBUtils.checkExistingPassword(bean.getUserId(), currentPassword, newPassword)) {
                        addBusinessError(SECURITY_OLD_PASSWORD_MISMATCH, request);
                        if (changePasswordForm.getPromptPasswordChange() != null && changePasswordForm.getPromptPasswordChange().equals("true")) {
                            return mapping.findForward(forwardTo);
                        } else {
                            return mapping.findForward(forwardTo_Context);
                        }
                    }
                }
            }

            // The repeat comparison runs only after the existing-password check has passed. A
            // mismatch adds password.change.failed and ends on forwardTo whatever the prompt flag
            // says.
            if (newPassword.equals(repeatPassword)) {
                if (bean != null) {
                    if (SecurityDBUtils.changePassword(bean.getUserId(), currentPassword, newPassword)) {
                        addBusinessMessage(SECURITY_CHANGE_PASSWORD_SUCCESS, request);
                        if (changePasswordForm.getPromptPasswordChange() != null && changePasswordForm.getPromptPasswordChange().equals("true")) {
                            // Clearing the prompt flag on the session bean stops LoginAction's
                            // getPasswordPromptStatus from sending this user back to the change
                            // page.
                            bean.setPasswordPrompt(false);
                            ActionForward forward = new ActionForward();
                            // Builds a direct forward to loginAction.do carrying the login id, the
                            // current language id and changePassword=true, instead of looking one
                            // up in the mapping.
                            forward.setPath("/" + "loginAction.do?login=" + bean.getLoginId() + "&languageId=" + getLanguageId(request)
                                    + "&changePassword=true");
                            forward.setName("login");
                            return forward;
                        } else {
                            if (changePasswordForm.getPromptPasswordChange() != null && changePasswordForm.getPromptPasswordChange().equals("true")) {
                                return mapping.findForward(forwardTo);
                            } else {
                                return mapping.findForward(forwardTo_Context);
                            }
                        }
                    } else {
                        addBusinessError(SECURITY_CHANGE_PASSWORD_FAILURE, request);
                    }
                }
            } else {
                addBusinessError(SECURITY_CHANGE_PASSWORD_FAILURE, request);
            }
            // Reached after a repeat mismatch, a failed changePassword call, or when no user bean
            // is in the session; the last case adds no message.
            return mapping.findForward(forwardTo);
        } else {
            // Missing form fields return to passHome without any message.
            return mapping.findForward(PASSWORD_HOME);
        }

    }
}
