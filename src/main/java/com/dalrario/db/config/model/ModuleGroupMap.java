/*
 * Joins a group id to a module id for a domain and a language, using four Long fields that start
 * null, and implements IDomainModel and ILocaleModel. Nothing in this class prevents the same
 * group and module pair from being stored twice.
 */
package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.db.model.ILocaleModel;

/**
 * Gives a group access to a module.
 */
public class ModuleGroupMap extends BaseModel implements IDomainModel, ILocaleModel {
	private static final long serialVersionUID = 197680168408206754L;

	private Long groupId = null;

	/**
	 * A plain Long id, named moduleId here but ecoModuleId in EcoexpmlGroupAccess.
	 */
	private Long moduleId = null;

	private Long domainId = null;

	private Long languageId = null;

	public Long getGroupId() {
		return this.groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getModuleId() {
		return this.moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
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
