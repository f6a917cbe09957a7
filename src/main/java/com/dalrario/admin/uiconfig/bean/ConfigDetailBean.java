/*
 * Carries one configuration entry: its name and value, plus an optional path, display name,
 * visibility flag, server-specific flag, virtualPassword string and field type. Five constructors
 * fill different subsets of these, and every field a constructor leaves out keeps its declared
 * default: an empty string, or true for the two flags. There is no no-argument constructor. The
 * rest of the class is plain getters and setters.
 */
package com.dalrario.admin.uiconfig.bean;

import com.dalrario.web.common.form.BaseObject;

public class ConfigDetailBean extends BaseObject {

	private static final long serialVersionUID = -7111660983575330395L;

	
	/**
	 * Constructor 
	 * @param configDetailBeanName
	 * @param configDetailBeanValue
	 * @param displayName
	 * @param isVisible
	 * @param fieldType
	 */
	public ConfigDetailBean(String configDetailBeanName, String configDetailBeanValue, String displayName, Boolean isVisible,String fieldType) {
		// Field initializers declared further down still run before this body, so path,
		// isServerSpecific and virtualPassword keep their defaults of empty string, true and empty
		// string.
		this.configDetailBeanName = configDetailBeanName;
		this.configDetailBeanValue = configDetailBeanValue;
		this.displayName = displayName;
		// A null Boolean argument replaces the true default, so getIsVisible can then return null,
		// and unboxing it would throw.
		this.isVisible = isVisible;
		this.fieldType = fieldType;
	}
	
	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 * Each default holds only where the chosen constructor leaves the field unset; setters may
	 * later store null in any of them.
	 */
	private String configDetailBeanName = "";
	private String configDetailBeanValue = "";
	private String configDetailBeanPath = "";
	private String displayName = "";
	private Boolean isVisible = true;
	private Boolean isServerSpecific = true;
	private String virtualPassword="";
	private String fieldType = "";

	/**
	 * Constructor setting the variables
	 * 
	 * @param configDetailBeanName
	 * @param configDetailBeanValue
	 */
	public ConfigDetailBean(String configDetailBeanName, String configDetailBeanValue) {
		super();
		// Only name and value are set; display name and field type stay empty, and both flags stay
		// true.
		this.configDetailBeanName = configDetailBeanName;
		this.configDetailBeanValue = configDetailBeanValue;
	}

	/**
	 * Constructor setting the variables
	 * 
	 * @param configDetailBeanName
	 * @param configDetailBeanValue
	 * @param configDetailBeanPath
	 */

	public ConfigDetailBean(String configDetailBeanName, String configDetailBeanValue, String configDetailBeanPath) {
		super();
		this.configDetailBeanName = configDetailBeanName;
		this.configDetailBeanValue = configDetailBeanValue;
		// Same as the two-argument form plus the path; this is the only constructor that sets it.
		this.configDetailBeanPath = configDetailBeanPath;
	}

	/**
	 * @return configDetailBeanName
	 */
	public String getConfigDetailBeanName() {
		return configDetailBeanName;
	}

	/**
	 * @param configDetailBeanName
	 */
	public void setConfigDetailBeanName(String configDetailBeanName) {
		this.configDetailBeanName = configDetailBeanName;
	}

	/**
	 * @return configDetailBeanValue
	 */
	public String getConfigDetailBeanValue() {
		return configDetailBeanValue;
	}

	/**
	 * @param configDetailBeanValue
	 */
	public void setConfigDetailBeanValue(String configDetailBeanValue) {
		this.configDetailBeanValue = configDetailBeanValue;
	}

	/**
	 * @return configDetailBeanPath
	 */
	public String getConfigDetailBeanPath() {
		return configDetailBeanPath;
	}

	/**
	 * @param configDetailBeanPath
	 */
	public void setConfigDetailBeanPath(String configDetailBeanPath) {
		this.configDetailBeanPath = configDetailBeanPath;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName
	 *            the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the isVisible
	 */
	public Boolean getIsVisible() {
		return isVisible;
	}

	/**
	 * @param isVisible
	 *            the isVisible to set
	 */
	public void setIsVisible(Boolean isVisible) {
		this.isVisible = isVisible;
	}

	public ConfigDetailBean(String configDetailBeanName,
			String configDetailBeanValue, String displayName, Boolean isVisible, Boolean isServerSpecific,String fieldType) {
		super();
		this.configDetailBeanName = configDetailBeanName;
		this.configDetailBeanValue = configDetailBeanValue;
		this.displayName = displayName;
		this.isVisible = isVisible;
		// Unlike the five-argument form, this one also sets isServerSpecific; path and
		// virtualPassword keep their defaults.
		this.isServerSpecific = isServerSpecific;
		this.fieldType = fieldType; 
	}

	/**
	 * @return the isServerSpecific
	 */
	public Boolean getIsServerSpecific() {
		return isServerSpecific;
	}

	/**
	 * @param isServerSpecific
	 *            the isServerSpecific to set
	 */
	public void setIsServerSpecific(Boolean isServerSpecific) {
		this.isServerSpecific = isServerSpecific;
	}

	/**
	 * @return serialVersionUID
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	public String getVirtualPassword() {
		return virtualPassword;
	}

	public void setVirtualPassword(String virtualPassword) {
		this.virtualPassword = virtualPassword;
	}
	
	public ConfigDetailBean(String configDetailBeanName,
			String configDetailBeanValue, String display_NM,
			Boolean is_VISIBLE, Boolean isSERVER_SPECIFIC,String virtualPassword,String fieldType) {
		this.configDetailBeanName = configDetailBeanName;
		this.configDetailBeanValue = configDetailBeanValue;
		this.displayName = display_NM;
		this.isVisible = is_VISIBLE;
		this.isServerSpecific = isSERVER_SPECIFIC;
		// This is the only constructor that sets virtualPassword; it leaves path at its default.
		this.virtualPassword = virtualPassword;
		this.fieldType = fieldType;
	}

}
