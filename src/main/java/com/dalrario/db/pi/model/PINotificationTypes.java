/*
 * Names a notification type and holds the set of its listeners, the other side of the link each
 * listener keeps through its type reference.
 */
package com.dalrario.db.pi.model;

import com.dalrario.db.model.BaseAuditDomainModel;

import java.util.Set;

/**
 * A type of PI notification and the listeners notified of it.
 */
public class PINotificationTypes extends BaseAuditDomainModel {
	private static final long serialVersionUID = 1119291817999238730L;

	private String name = null;

	private String description = null;

	/**
	 * A raw Set, so its elements are not type checked; it stays null until a set is assigned.
	 */
	private Set piNotificationListener = null;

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

	/**
	 * The PINotificationListener rows of this PINotificationTypes.
	 */
	public Set getPiNotificationListener() {
		return this.piNotificationListener;
	}

	public void setPiNotificationListener(Set piNotificationListener) {
		this.piNotificationListener = piNotificationListener;
	}
}
