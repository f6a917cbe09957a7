/*
 * Bean holding a group's name and description on top of whatever BaseAuditDomainModel provides;
 * both values are stored as set, with no checks.
 */
package com.dalrario.db.security.model;

import com.dalrario.db.model.BaseAuditDomainModel;

/**
 * A group of users.
 */
public class Group extends BaseAuditDomainModel {
	private static final long serialVersionUID = 605331592445386768L;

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
