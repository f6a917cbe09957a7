/*
 * Records one login session: the login id and session id, and when the session began and ended;
 * the logout time stays null until one is set.
 */
package com.dalrario.db.platform.model;

import com.dalrario.db.model.BaseAuditDomainModel;

import java.util.Date;

/**
 * A login session of a user: when it started and ended.
 */
public class UserAudit extends BaseAuditDomainModel {
	private static final long serialVersionUID = 550829827860493746L;

	private String loginId = null;

	private String sessionId = null;

	private Date loginTime = null;

	private Date logoutTime = null;

	public String getLoginId() {
		return this.loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Date getLoginTime() {
		return this.loginTime;
	}

	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}

	public Date getLogoutTime() {
		return this.logoutTime;
	}

	/**
	 * Nothing here checks that the logout time falls after the login time.
	 */
	public void setLogoutTime(Date logoutTime) {
		this.logoutTime = logoutTime;
	}
}
