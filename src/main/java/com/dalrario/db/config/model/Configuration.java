/*
 * Describes one configuration file entry as a bean holding an xml id and name, a display name, a
 * display order and a domain id, all null until set. It implements IDomainModel and carries its
 * own domainId accessors.
 */
package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.IDomainModel;

/**
 * A configuration file (section tab) of the admin screens.
 */
public class Configuration extends BaseModel implements IDomainModel {
	private static final long serialVersionUID = 820193747614658520L;

	/**
	 * ConfigurationDetails rows also carry a field named xmlId; nothing here enforces that the two
	 * values match.
	 */
	private Long xmlId = null;

	private String xmlName = null;

	private String displayName = null;

	/**
	 * A Long, so null is allowed; no range or uniqueness is checked here.
	 */
	private Long displayOrder = null;

	private Long domainId = null;

	public Long getXmlId() {
		return this.xmlId;
	}

	public void setXmlId(Long xmlId) {
		this.xmlId = xmlId;
	}

	public String getXmlName() {
		return this.xmlName;
	}

	public void setXmlName(String xmlName) {
		this.xmlName = xmlName;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Long getDisplayOrder() {
		return this.displayOrder;
	}

	public void setDisplayOrder(Long displayOrder) {
		this.displayOrder = displayOrder;
	}

	public Long getDomainId() {
		return this.domainId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}
}
