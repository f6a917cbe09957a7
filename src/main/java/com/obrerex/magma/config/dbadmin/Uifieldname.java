/*
 * Bean holding one field's screen settings: scalar values such as name, display type, required
 * flag and size limits, plus Uicaption, Uivalue, Uisource and Uioperations objects reached through
 * plain getters and setters.
 */
package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;

/**
 * The UI settings of one field of a model.
 */
public class Uifieldname implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Has no default, so it is null until setName is called, unlike displayType and required.
	 */
	private String name;
	/**
	 * Text, TextArea, DropDown, Label, Hidden, Date, Timestamp, CheckBox, RadioButton, Email or Password.
	 */
	private String displayType = "Text";
	/**
	 * "true" when the field must be filled.
	 */
	private String required = "false";
	/**
	 * Defaults to false and is a primitive boolean, while required is held as a String.
	 */
	private boolean searchable;
	private String customClass;
	/**
	 * Both limits default to 0 when unset; the bean does not check that they are positive.
	 */
	private int maxLength;
	private int maxSize;
	/**
	 * The four wrapper fields start null, so each getter may return null for a field that never
	 * sets them.
	 */
	private Uicaption uicaption;
	private Uivalue uivalue;
	private Uisource uisource;
	private Uioperations uioperations;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public boolean getSearchable() {
		return searchable;
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public String getCustomClass() {
		return customClass;
	}

	public void setCustomClass(String customClass) {
		this.customClass = customClass;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public Uicaption getUicaption() {
		return uicaption;
	}

	public void setUicaption(Uicaption uicaption) {
		this.uicaption = uicaption;
	}

	public Uivalue getUivalue() {
		return uivalue;
	}

	public void setUivalue(Uivalue uivalue) {
		this.uivalue = uivalue;
	}

	public Uisource getUisource() {
		return uisource;
	}

	public void setUisource(Uisource uisource) {
		this.uisource = uisource;
	}

	public Uioperations getUioperations() {
		return uioperations;
	}

	public void setUioperations(Uioperations uioperations) {
		this.uioperations = uioperations;
	}
}
