/*
 * Describes one event group: a name and description, a flag, a server row's id, and two XML texts
 * for tags and filter settings, kept as strings and never parsed here.
 */
package com.dalrario.db.pi.model;

import com.dalrario.db.model.BaseAuditDomainModel;

/**
 * A group of PI tags and the filters of the events sent for them.
 */
public class PiEventGroup extends BaseAuditDomainModel {
	private static final long serialVersionUID = 555065541808586966L;

	private String name = null;

	private String description = null;

	/**
	 * A Boolean object with three states, true, false and null, the last being its start value;
	 * unboxing it needs a null check.
	 */
	private Boolean isValue = null;

	/**
	 * Only the server row's id is held, so nothing here checks that the row exists.
	 */
	private Long piServerId = null;

	private String piTagsXml = null;

	private String filterConfigXml = null;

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

	public Boolean getIsValue() {
		return this.isValue;
	}

	public void setIsValue(Boolean isValue) {
		this.isValue = isValue;
	}

	public Long getPiServerId() {
		return this.piServerId;
	}

	public void setPiServerId(Long piServerId) {
		this.piServerId = piServerId;
	}

	public String getPiTagsXml() {
		return this.piTagsXml;
	}

	public void setPiTagsXml(String piTagsXml) {
		this.piTagsXml = piTagsXml;
	}

	public String getFilterConfigXml() {
		return this.filterConfigXml;
	}

	public void setFilterConfigXml(String filterConfigXml) {
		this.filterConfigXml = filterConfigXml;
	}
}
