/*
 * Bean for an application user: login id, password, active switch, and domain and language ids.
 * Values are stored and returned exactly as given, with no transformation.
 */
package com.dalrario.db.security.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.db.model.ILocaleModel;

/**
 * A user of the application.
 */
public class User extends BaseModel implements IDomainModel, ILocaleModel {
	private static final long serialVersionUID = -685569647780276587L;

	private String loginId = null;

	private String password = null;

	/**
	 * Boxed Boolean that may be null; unboxing the result of getActive into a boolean then throws
	 * NullPointerException, so test for null first.
	 */
	private Boolean active = null;

	private Long domainId = null;

	private Long languageId = null;

	public String getLoginId() {
		return this.loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Boolean getActive() {
		return this.active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public Long getDomainId() {
		return this.domainId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	public Long getLanguageId() {
		return this.languageId;
	}

	public void setLanguageId(Long languageId) {
		this.languageId = languageId;
	}
}
