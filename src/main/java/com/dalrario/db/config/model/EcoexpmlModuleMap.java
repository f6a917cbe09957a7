/*
 * Holds one layer entry in a module's tree with the same fields as EcoexpmlGroupMap: the ecoexpml
 * text with its display name, parameters, category, order, icon, selected flag, server URL and
 * style, scoped by module, group, domain and language. It adds primitive long overloads of
 * setModuleId and setDomainId that box the value. Fields start null, and the accessors store
 * values exactly as given and check nothing.
 */
package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.db.model.ILocaleModel;

import java.util.Date;

/**
 * A layer (ecoexpml) of the layer tree of a module.
 */
public class EcoexpmlModuleMap extends BaseModel implements IDomainModel, ILocaleModel {
	private static final long serialVersionUID = -905157145516332723L;

	private Long moduleId = null;

	/**
	 * Carried alongside moduleId; as far as this class is concerned, either one may be null.
	 */
	private Long groupId = null;

	private String ecoexpml = null;

	private String ecoDisplayName = null;

	private String ecoParameters = null;

	private Long ecoCategory = null;

	/**
	 * An Integer, not a Long; null is allowed and ties are not prevented here.
	 */
	private Integer ecoexpmlOrder = null;

	private String iconURI = null;

	/**
	 * A boxed Boolean; an unset flag reads as null, and unboxing it without a check throws
	 * NullPointerException.
	 */
	private Boolean selected = null;

	private String serverUrl = null;

	private String style = null;

	private Long domainId = null;

	private Long languageId = null;

	/**
	 * Stored and returned by reference, so changing the Date passed in later changes this entry.
	 */
	private Date createdDate = null;

	public Long getModuleId() {
		return this.moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * An overload taking a primitive long that boxes it with Long.valueOf, so this path can never
	 * store null. A Long argument selects the Long overload instead, while an int literal such as
	 * setModuleId(5) widens to long and lands here.
	 */
	public void setModuleId(long moduleId) {
		this.moduleId = Long.valueOf(moduleId);
	}

	public Long getGroupId() {
		return this.groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getEcoexpml() {
		return this.ecoexpml;
	}

	public void setEcoexpml(String ecoexpml) {
		this.ecoexpml = ecoexpml;
	}

	public String getEcoDisplayName() {
		return this.ecoDisplayName;
	}

	public void setEcoDisplayName(String ecoDisplayName) {
		this.ecoDisplayName = ecoDisplayName;
	}

	public String getEcoParameters() {
		return this.ecoParameters;
	}

	public void setEcoParameters(String ecoParameters) {
		this.ecoParameters = ecoParameters;
	}

	public Long getEcoCategory() {
		return this.ecoCategory;
	}

	public void setEcoCategory(Long ecoCategory) {
		this.ecoCategory = ecoCategory;
	}

	public Integer getEcoexpmlOrder() {
		return this.ecoexpmlOrder;
	}

	public void setEcoexpmlOrder(Integer ecoexpmlOrder) {
		this.ecoexpmlOrder = ecoexpmlOrder;
	}

	public String getIconURI() {
		return this.iconURI;
	}

	public void setIconURI(String iconURI) {
		this.iconURI = iconURI;
	}

	public Boolean getSelected() {
		return this.selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public String getServerUrl() {
		return this.serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getStyle() {
		return this.style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public Long getDomainId() {
		return this.domainId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	/**
	 * The same primitive overload for the domain id; setDomainId(7) with an int literal selects
	 * this one and stores Long.valueOf(7L), never null.
	 */
	public void setDomainId(long domainId) {
		this.domainId = Long.valueOf(domainId);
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
