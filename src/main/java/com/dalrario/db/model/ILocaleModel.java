package com.dalrario.db.model;

/**
 * A model whose rows are kept per language.
 */
public interface ILocaleModel {

	public Long getLanguageId();

	public void setLanguageId(Long languageId);
}
