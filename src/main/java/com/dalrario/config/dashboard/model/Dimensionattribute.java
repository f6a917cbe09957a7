/*
 * Plain holder for a dimension's name, the name of its parent attribute and two default flags, all
 * read and written through getters and setters.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * A pivot dimension, optionally nested under a parent attribute.
 */
public class Dimensionattribute implements Serializable {

	private static final long serialVersionUID = 8674643929992792653L;

	private String name;
	/**
	 * Refers to the parent by name only; it is null when unset, and nothing checks that the name
	 * exists.
	 */
	private String parentattribute;
	/**
	 * Both flags start false; nothing stops both from being true, or several dimensions from
	 * claiming the same default.
	 */
	private boolean isdefaultcluster;
	private boolean isdefaultcategory;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentattribute() {
		return parentattribute;
	}

	public void setParentattribute(String parentattribute) {
		this.parentattribute = parentattribute;
	}

	public boolean getIsdefaultcluster() {
		return isdefaultcluster;
	}

	public void setIsdefaultcluster(boolean isdefaultcluster) {
		this.isdefaultcluster = isdefaultcluster;
	}

	public boolean getIsdefaultcategory() {
		return isdefaultcategory;
	}

	public void setIsdefaultcategory(boolean isdefaultcategory) {
		this.isdefaultcategory = isdefaultcategory;
	}
}
