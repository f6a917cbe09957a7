/*
 * Holds one language's id and description as a serializable pair with plain getters and setters,
 * for filling a language choice list.
 */
package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;

/**
 * A language of the language drop-down: its id and description.
 */
public class LanguageTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String languageId;
	private String description;

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
