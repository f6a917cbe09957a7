/*
 * Shared base for models that have created and modified dates, a domain id and a language id.
 * These four fields fulfil IAuditModel, IDomainModel and ILocaleModel.
 */
package com.dalrario.db.model;

import com.obrerex.db.model.BaseModel;

import java.util.Date;

/**
 * Base of the models that belong to a domain and a language and record when they were created
 * and modified.
 */
public class BaseAuditDomainModel extends BaseModel implements IAuditModel, IDomainModel, ILocaleModel {
	private static final long serialVersionUID = 4471902217453358016L;

	private Date createdDate = null;

	private Date modifiedDate = null;

	private Long domainId = null;

	private Long languageId = null;

	public Date getCreatedDate() {
		return this.createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public Date getModifiedDate() {
		return this.modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public Long getDomainId() {
		return this.domainId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	/**
	 * Overload for callers holding a primitive long. It boxes the value, so the domain id cannot
	 * be set to null through this method.
	 */
	public void setDomainId(long domainId) {
		this.domainId = Long.valueOf(domainId);
	}

	public Long getLanguageId() {
		return this.languageId;
	}

	public void setLanguageId(Long languageId) {
		this.languageId = languageId;
	}

	/**
	 * The same boxing overload for the language id.
	 */
	public void setLanguageId(long languageId) {
		this.languageId = Long.valueOf(languageId);
	}
}
