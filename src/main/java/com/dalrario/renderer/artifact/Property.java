/*
 * Serializable bean for one property of a runtime feature: a label, a type string and a Value that
 * carries its own type and content.
 */
package com.dalrario.renderer.artifact;

import java.io.Serializable;

/**
 * A property of a runtime feature: label, type and current value.
 */
public class Property implements Serializable {

	private static final long serialVersionUID = -5666159711279860449L;

	private String label;

	private String type;

	/**
	 * The setter stores the given reference, so changes made through getValue show in this
	 * property.
	 */
	private Value value;

	public Property() {
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Value getValue() {
		return value;
	}

	public void setValue(Value value) {
		this.value = value;
	}
}
