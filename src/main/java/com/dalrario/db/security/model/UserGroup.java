/*
 * Link row joining one user id to one group id, tagged with domain and language ids; it does no
 * checks, so duplicate or dangling pairs are not prevented here.
 */
package com.dalrario.db.security.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.db.model.ILocaleModel;

/**
 * Membership of a user in a group.
 */
public class UserGroup extends BaseModel implements IDomainModel, ILocaleModel {
	private static final long serialVersionUID = 1010437564057074160L;

	/**
	 * Both ids are boxed Longs; compare them with equals, since == compares references and only
	 * matches reliably for small cached values.
	 */
	private Long userId = null;

	private Long groupId = null;

	private Long domainId = null;

	private Long languageId = null;

	public Long getUserId() {
		return this.userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getGroupId() {
		return this.groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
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
