/*
 * Holds one property name and value under a configuration type, plus domain and language ids.
 * Every field is a String or Long that starts null.
 */
package com.dalrario.db.compliance.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.db.model.ILocaleModel;

/**
 * A compliance property (name and value) of one configuration type.
 */
public class ComplianceConfiguration extends BaseModel implements IDomainModel, ILocaleModel {
	private static final long serialVersionUID = -665509998946296329L;

	private String configType = null;

	private String propName = null;

	/**
	 * Kept as text; nothing here converts or validates it.
	 */
	private String propValue = null;

	/**
	 * These ids are Long wrappers, so unboxing an unset domainId or languageId into a long throws
	 * NullPointerException.
	 */
	private Long domainId = null;

	private Long languageId = null;

	public String getConfigType() {
		return this.configType;
	}

	public void setConfigType(String configType) {
		this.configType = configType;
	}

	public String getPropName() {
		return this.propName;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public String getPropValue() {
		return this.propValue;
	}

	public void setPropValue(String propValue) {
		this.propValue = propValue;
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
}
