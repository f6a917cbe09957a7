package com.dalrario.alerts.config.beans;

import java.io.Serializable;

/**
 * Serializable holder for one mode parameter: a name/value pair plus the mode and priority names
 * it belongs to. Every field, the id included, is a String and starts as null.
 */
public class ModeParmsBean implements Serializable {
	
	private static final long serialVersionUID = -5477245831249857647L;
	
	private String modeParmsId = null;
	private String modeParmsName = null;
	private String modeParmsValue = null;
	private String modeName = null;
	private String priorityName = null;
	
	
	/**
	 * @return the modeParmsId
	 */
	public String getModeParmsId() {
		return modeParmsId;
	}
	/**
	 * @param modeParmsId the modeParmsId to set
	 */
	public void setModeParmsId(String modeParmsId) {
		this.modeParmsId = modeParmsId;
	}
	/**
	 * @return the modeParmsName
	 */
	public String getModeParmsName() {
		return modeParmsName;
	}
	/**
	 * @param modeParmsName the modeParmsName to set
	 */
	public void setModeParmsName(String modeParmsName) {
		this.modeParmsName = modeParmsName;
	}
	/**
	 * @return the modeParmsValue
	 */
	public String getModeParmsValue() {
		return modeParmsValue;
	}
	/**
	 * @param modeParmsValue the modeParmsValue to set
	 */
	public void setModeParmsValue(String modeParmsValue) {
		this.modeParmsValue = modeParmsValue;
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
	

}
