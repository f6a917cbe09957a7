package com.obrerex.magma.server.util;

import java.io.Serializable;

/**
 * A configured value of a model section and how it is to be taken: as a plain value, or as a
 * script of the given property value type (see {@link IScriptPropertyTypes}).
 */
public class ConfigurationDef implements Serializable {

	private static final long serialVersionUID = -4092237315430880163L;

	private final String value;

	private final int type;

	public ConfigurationDef(String value, int type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @return the property value type of the value
	 */
	public int getType() {
		return type;
	}

	public String toString() {
		return "ConfigurationDef[" + type + ", " + value + "]";
	}
}
