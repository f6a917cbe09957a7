package com.dalrario.security.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form of the change password page. promptPasswordChange is "true" when the page was shown
 * because the user must change the password at login.
 */
public class ChangePasswordForm extends ActionForm {

	private static final long serialVersionUID = -2591370563187794203L;

	private String currentPassword;

	private String newPassword;

	private String repeatNewPassword;

	private String promptPasswordChange;

	public String getCurrentPassword() {
		return currentPassword;
	}

	public void setCurrentPassword(String currentPassword) {
		this.currentPassword = currentPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getRepeatNewPassword() {
		return repeatNewPassword;
	}

	public void setRepeatNewPassword(String repeatNewPassword) {
		this.repeatNewPassword = repeatNewPassword;
	}

	public String getPromptPasswordChange() {
		return promptPasswordChange;
	}

	public void setPromptPasswordChange(String promptPasswordChange) {
		this.promptPasswordChange = promptPasswordChange;
	}

	/**
	 * Clears the passwords, so they are not shown again.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		currentPassword = null;
		newPassword = null;
		repeatNewPassword = null;
	}
}
