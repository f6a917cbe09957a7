/*
 * Holds one user-built layer as a bean with a name, an XML definition, ecoexpml text, an owner
 * user id, module, domain and language ids, and a creation date. Both texts are stored side by
 * side and returned as given. Nothing here rebuilds one from the other, so they agree only if
 * callers set both.
 */
package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.db.model.ILocaleModel;

import java.util.Date;

/**
 * A layer a user built with the wizard: its definition (XML) and the generated ecoexpml.
 */
public class MyPlaces extends BaseModel implements IDomainModel, ILocaleModel {
	private static final long serialVersionUID = -646916405960008431L;

	private String name = null;

	private String xmlData = null;

	private String ecoexpml = null;

	/**
	 * A String, unlike the Long userId in Rubberband and RubberbandCategory.
	 */
	private String userId = null;

	private Long moduleId = null;

	private Long domainId = null;

	private Long languageId = null;

	/**
	 * Stored and returned by reference, so later changes to the Date passed in show through here.
	 */
	private Date createdDate = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getXmlData() {
		return this.xmlData;
	}

	public void setXmlData(String xmlData) {
		this.xmlData = xmlData;
	}

	public String getEcoexpml() {
		return this.ecoexpml;
	}

	public void setEcoexpml(String ecoexpml) {
		this.ecoexpml = ecoexpml;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getModuleId() {
		return this.moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public Long getDomainId() {
		return this.domainId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	public Long getLanguageId() {
		return this.languageId;
	}

	public void setLanguageId(Long languageId) {
		this.languageId = languageId;
	}

	public Date getCreatedDate() {
		return this.createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
}
