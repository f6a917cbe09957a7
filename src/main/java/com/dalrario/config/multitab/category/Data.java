/*
 * Holds one field of a tab as four strings: an id, a name, the value and its value type. The value
 * is kept as text whatever the type says, and nothing here converts it, so a reader has to use
 * valueType to interpret it.
 */
package com.dalrario.config.multitab.category;

import java.io.Serializable;

/**
 * One field of a tab: column id and name, value and value type.
 */
public class Data implements Serializable {

	private static final long serialVersionUID = -516421218869922748L;

	private String id;

	private String name;

	private String value;

	private String valueType;

	public Data() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValueType() {
		return valueType;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}
}
