package com.dalrario.db.platform.model;

import com.dalrario.db.model.BaseAuditDomainModel;

/**
 * A failed login attempt: the login id and the client address it came from.
 */
public class UserAttempts extends BaseAuditDomainModel {
	private static final long serialVersionUID = 399347218315787070L;

	private String loginId = null;

	private String clientId = null;

	public String getLoginId() {
		return this.loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getClientId() {
		return this.clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
