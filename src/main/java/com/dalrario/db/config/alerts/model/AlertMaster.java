/*
 * Stores an alert's name, its description and the id of its tour navigation; all three fields are
 * null until set.
 */
package com.dalrario.db.config.alerts.model;

import com.dalrario.db.model.BaseAuditDomainModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * An alert definition; its priorities, routes and modes refer to it by id.
 */
public class AlertMaster extends BaseAuditDomainModel implements ICacheableModel {
	private static final long serialVersionUID = 1032317974262196384L;

	private String name = null;

	private String description = null;

	/**
	 * A plain id rather than an object reference, so no navigation record is loaded with the
	 * alert; null means none is set.
	 */
	private Long tourNavigationId = null;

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

	public Long getTourNavigationId() {
		return this.tourNavigationId;
	}

	public void setTourNavigationId(Long tourNavigationId) {
		this.tourNavigationId = tourNavigationId;
	}
}
