/*
 * Joins a listener, kept only as a class name string, to the notification type it handles; both
 * fields start null.
 */
package com.dalrario.db.pi.model;

import com.dalrario.db.model.BaseAuditDomainModel;

/**
 * A listener class notified of a type of PI notification.
 */
public class PINotificationListener extends BaseAuditDomainModel {
	private static final long serialVersionUID = 306906248920691432L;

	private String listenerClass = null;

	private PINotificationTypes piNotificationTypes = null;

	public String getListenerClass() {
		return this.listenerClass;
	}

	public void setListenerClass(String listenerClass) {
		this.listenerClass = listenerClass;
	}

	public PINotificationTypes getPiNotificationTypes() {
		return this.piNotificationTypes;
	}

	/**
	 * Sets only this side of the link; the type's own listener set is left unchanged, so callers
	 * keep both sides in step.
	 */
	public void setPiNotificationTypes(PINotificationTypes piNotificationTypes) {
		this.piNotificationTypes = piNotificationTypes;
	}
}
