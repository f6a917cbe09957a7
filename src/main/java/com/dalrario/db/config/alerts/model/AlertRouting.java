/*
 * Carries one routing row as a mutable bean that pairs a priority and its alert with a group and a
 * module by id, plus two Boolean flags and a creation date. Every field starts null and the
 * accessors store and return values exactly as given, so reference checks and flag defaults are
 * left to the caller.
 */
package com.dalrario.db.config.alerts.model;

import com.obrerex.db.model.BaseModel;

import java.util.Date;

/**
 * Routes a priority of an alert to a group of a module, saying whether the group may acknowledge
 * it.
 */
public class AlertRouting extends BaseModel {
	private static final long serialVersionUID = 259063858809781772L;

	private Long alertId = null;

	private Long priorityId = null;

	private Long groupId = null;

	private Long moduleId = null;

	/**
	 * Boolean rather than boolean, so an unset flag reads as null, and unboxing it directly in a
	 * condition throws NullPointerException.
	 */
	private Boolean canAck = null;

	private Boolean forEveryone = null;

	/**
	 * The setter keeps the caller's Date object itself, so later changes to that Date change this
	 * row too.
	 */
	private Date createdDate = null;

	public Long getAlertId() {
		return this.alertId;
	}

	public void setAlertId(Long alertId) {
		this.alertId = alertId;
	}

	public Long getPriorityId() {
		return this.priorityId;
	}

	public void setPriorityId(Long priorityId) {
		this.priorityId = priorityId;
	}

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

	public Boolean getCanAck() {
		return this.canAck;
	}

	public void setCanAck(Boolean canAck) {
		this.canAck = canAck;
	}

	public Boolean getForEveryone() {
		return this.forEveryone;
	}

	public void setForEveryone(Boolean forEveryone) {
		this.forEveryone = forEveryone;
	}

	public Date getCreatedDate() {
		return this.createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
}
