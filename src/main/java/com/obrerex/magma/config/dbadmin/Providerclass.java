package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;

/**
 * A drop-down filled by a class: its name and the no-argument method that returns the
 * value-to-caption map.
 */
public class Providerclass implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String comboDataMapMethod;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComboDataMapMethod() {
		return comboDataMapMethod;
	}

	public void setComboDataMapMethod(String comboDataMapMethod) {
		this.comboDataMapMethod = comboDataMapMethod;
	}
}
