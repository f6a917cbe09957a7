package com.dalrario.db.security.model;

import com.dalrario.db.model.BaseAuditDomainModel;

/**
 * An earlier state of a group, kept by the DB admin screens when a group is modified. The id of
 * the group it was copied from is the parentId.
 */
public class GroupHistory extends BaseAuditDomainModel {
	private static final long serialVersionUID = -2419640981756346203L;

	private String name = null;

	private String description = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
