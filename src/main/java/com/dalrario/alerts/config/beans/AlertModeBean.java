package com.dalrario.alerts.config.beans;

import java.io.Serializable;

/**
 * Serializable holder that links an alert, a priority and a mode by both id and name. The ids are
 * primitive longs, so an unset id reads as 0, never null.
 */
public class AlertModeBean implements Serializable {

	private static final long serialVersionUID = -340777238557580592L;
	private long id;
	private long alertId;
	private long priorityId;
	private long modeId;
	private String alertName;	
	private String priorityName;
	private String modeName;


	/**
	 * @return the alertId
	 */
	public long getAlertId() {
		return alertId;
	}


	/**
	 * @param alertId the alertId to set
	 */
	public void setAlertId(long alertId) {
		this.alertId = alertId;
	}


	/**
	 * @return the priorityId
	 */
	public long getPriorityId() {
		return priorityId;
	}


	/**
	 * @param priorityId the priorityId to set
	 */
	public void setPriorityId(long priorityId) {
		this.priorityId = priorityId;
	}


	/**
	 * @return the modeId
	 */
	public long getModeId() {
		return modeId;
	}


	/**
	 * @param modeId the modeId to set
	 */
	public void setModeId(long modeId) {
		this.modeId = modeId;
	}


	/**
	 * @return the alertName
	 */
	public String getAlertName() {
		return alertName;
	}


	/**
	 * @param alertName the alertName to set
	 */
	public void setAlertName(String alertName) {
		this.alertName = alertName;
	}


	/**
	 * @return the priorityName
	 */
	public String getPriorityName() {
		return priorityName;
	}


	/**
	 * @param priorityName the priorityName to set
	 */
	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
	}


	/**
	 * @return the modeName
	 */
	public String getModeName() {
		return modeName;
	}


	/**
	 * @param modeName the modeName to set
	 */
	public void setModeName(String modeName) {
		this.modeName = modeName;
	}


	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}


	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}
}
