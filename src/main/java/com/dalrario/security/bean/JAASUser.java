package com.dalrario.security.bean;

import java.io.Serializable;

/**
 * The result of a login: the validated user, or no user and an error code that tells why.
 */
public class JAASUser implements Serializable {

	private static final long serialVersionUID = 4470925016381190225L;

	private UserBean userBean;

	private String errorCode;

	public JAASUser() {
	}

	public JAASUser(UserBean userBean) {
		this.userBean = userBean;
	}

	/**
	 * @return the validated user, null when the login failed
	 */
	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	/**
	 * @return the message key of the failure, null when there is none
	 */
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
