package com.obrerex.magma.designtime.artifact;

import java.io.Serializable;

/**
 * A property of a runtime feature set by the user: its label, the type code of its value and the
 * value as text.
 */
public class RuntimeFeatureProperty implements Serializable {

	private static final long serialVersionUID = 6650921370413874436L;

	private String label;

	/** the type code of the value, as the scriptable folder values use it */
	private int type;

	private String value;

	public RuntimeFeatureProperty(String label, int type, String value) {
		this.label = label;
		this.type = type;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return label + "~" + type + "~" + value;
	}
}
