package com.obrerex.magma.shape2dbmapping.model;

import java.io.Serializable;

/**
 * A constructor parameter of a collator: its type and its value as text.
 */
public class Parameter implements Serializable {

	private static final long serialVersionUID = 8870801585450623919L;

	private String type;

	private String value;

	public Parameter() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
