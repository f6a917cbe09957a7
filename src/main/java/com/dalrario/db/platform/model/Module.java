/*
 * Describes one module: its name, the id of its URL, and the domain and language it belongs to,
 * all starting null.
 */
package com.dalrario.db.platform.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.db.model.ILocaleModel;

/**
 * A module of the application and the URL it is reached by.
 */
public class Module extends BaseModel implements IDomainModel, ILocaleModel {
	private static final long serialVersionUID = 950106714885015792L;

	private String name = null;

	private Long urlId = null;

	/**
	 * Module group lookups compare this id as text with the domain asked for, and keep a module
	 * whose domain id is null for any domain.
	 */
	private Long domainId = null;

	private Long languageId = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getUrlId() {
		return this.urlId;
	}

	public void setUrlId(Long urlId) {
		this.urlId = urlId;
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
