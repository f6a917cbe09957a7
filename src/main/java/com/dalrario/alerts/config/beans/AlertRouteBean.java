/*
 * Serializable bean for one route of an alert, tying an alert and one of its priorities to a
 * security group and a module; AlertBean holds a list of these. Each id travels with its display
 * name, and the two are set separately, so nothing here keeps a name in step with its id.
 */
package com.dalrario.alerts.config.beans;

import java.io.Serializable;

/**
 * Routes the alerts of a priority to a security group and module: whether they can acknowledge
 * them and whether the route is for everyone, with the names shown.
 */
public class AlertRouteBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The ids are boxed and start null; the names beside them are only what is shown.
	 */
	private Long alertId;
	private String alertName;
	private Long priorityId;
	private String priorityName;
	private Long groupId;
	private String groupName;
	private Long moduleId;
	private String moduleName;
	/**
	 * Both flags are primitive and read false until they are set.
	 */
	private boolean canAcknowledge;
	private boolean forEveryone;

	public Long getAlertId() {
		return alertId;
	}

	public void setAlertId(Long alertId) {
		this.alertId = alertId;
	}

	public String getAlertName() {
		return alertName;
	}

	public void setAlertName(String alertName) {
		this.alertName = alertName;
	}

	public Long getPriorityId() {
		return priorityId;
	}

	public void setPriorityId(Long priorityId) {
		this.priorityId = priorityId;
	}

	public String getPriorityName() {
		return priorityName;
	}

	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Long getModuleId() {
		return moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public boolean getCanAcknowledge() {
		return canAcknowledge;
	}

	public void setCanAcknowledge(boolean canAcknowledge) {
		this.canAcknowledge = canAcknowledge;
	}

	/**
	 * This getter uses the is prefix while canAcknowledge uses get; both are valid bean getters
	 * for a boolean.
	 */
	public boolean isForEveryone() {
		return forEveryone;
	}

	public void setForEveryone(boolean forEveryone) {
		this.forEveryone = forEveryone;
	}
}
