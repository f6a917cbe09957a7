/*
 * Holds a language code, a country code, a character set name and a description as plain strings,
 * and exposes its base id a second time under the name languageId. It implements ICacheableModel.
 */
package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A language (language and country code) and its character set.
 */
public class LanguageMaster extends BaseModel implements ICacheableModel {
	private static final long serialVersionUID = 1059091387778757766L;

	private String languageCd = null;

	private String countryCd = null;

	private String charset = null;

	private String description = null;

	public String getLanguageCd() {
		return this.languageCd;
	}

	public void setLanguageCd(String languageCd) {
		this.languageCd = languageCd;
	}

	public String getCountryCd() {
		return this.countryCd;
	}

	public void setCountryCd(String countryCd) {
		this.countryCd = countryCd;
	}

	public String getCharset() {
		return this.charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Id of the language, the id of this row.
	 */
	public Long getLanguageId() {
		// Delegates to getId from BaseModel, so there is no separate languageId field to keep in
		// step, and there is no setLanguageId here.
		return getId();
	}
}
