/*
 * Holds one named property as a bean keyed by xmlId, together with its value, display name, field
 * type, visibility flag, server id and domain id. All values start null and are stored exactly as
 * given, so the property value is always text whatever fieldType says; this class does not convert
 * it.
 */
package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.IDomainModel;

/**
 * A property of a configuration file, per server.
 */
public class ConfigurationDetails extends BaseModel implements IDomainModel {
	private static final long serialVersionUID = -737787330443199121L;

	private Long xmlId = null;

	private String propertyName = null;

	private String propertyValue = null;

	private String displayName = null;

	/**
	 * Plain text rather than an id, although ConfigurationFieldTypeMaster holds a fieldType string
	 * of the same name.
	 */
	private String fieldType = null;

	/**
	 * A boxed Boolean named isVisible, so its accessors are getIsVisible and setIsVisible; null
	 * means the flag was never set.
	 */
	private Boolean isVisible = null;

	/**
	 * A String, unlike the Long ids elsewhere, and its accessors use the capitalized form
	 * getServerID and setServerID.
	 */
	private String serverID = null;

	private Long domainId = null;

	public Long getXmlId() {
		return this.xmlId;
	}

	public void setXmlId(Long xmlId) {
		this.xmlId = xmlId;
	}

	public String getPropertyName() {
		return this.propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyValue() {
		return this.propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFieldType() {
		return this.fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public Boolean getIsVisible() {
		return this.isVisible;
	}

	public void setIsVisible(Boolean isVisible) {
		this.isVisible = isVisible;
	}

	public String getServerID() {
		return this.serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public Long getDomainId() {
		return this.domainId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}
}
