/*
 * Names a group of servers and keeps their details as a single string, serverDtls, which this
 * class stores without parsing; both fields start null.
 */
package com.dalrario.db.pi.model;

import com.dalrario.db.model.BaseAuditDomainModel;

/**
 * A group of PI servers and their details.
 */
public class PIServerGroup extends BaseAuditDomainModel {
	private static final long serialVersionUID = 424112989999080888L;

	private String name = null;

	private String serverDtls = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServerDtls() {
		return this.serverDtls;
	}

	public void setServerDtls(String serverDtls) {
		this.serverDtls = serverDtls;
	}
}
