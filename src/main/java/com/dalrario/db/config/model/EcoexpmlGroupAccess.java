/*
 * Joins a group id to an ecoModuleId for a domain and a language, using four Long fields that
 * start null. It implements IDomainModel and ILocaleModel and carries its own domainId and
 * languageId fields; nothing here checks that the ids belong together.
 */
package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.db.model.ILocaleModel;

/**
 * Gives a group access to a layer of the module mapping.
 */
public class EcoexpmlGroupAccess extends BaseModel implements IDomainModel, ILocaleModel {
	private static final long serialVersionUID = -267308451316451083L;

	private Long groupId = null;

	/**
	 * Named ecoModuleId here, where ModuleGroupMap uses moduleId; both are plain Long ids.
	 */
	private Long ecoModuleId = null;

	private Long domainId = null;

	private Long languageId = null;

	public Long getGroupId() {
		return this.groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getEcoModuleId() {
		return this.ecoModuleId;
	}

	public void setEcoModuleId(Long ecoModuleId) {
		this.ecoModuleId = ecoModuleId;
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
