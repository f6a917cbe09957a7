package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;

/**
 * A model of the model drop-down: the name shown and its class name.
 */
public class ModelBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modelName;
	private String modelClassName;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModelClassName() {
		return modelClassName;
	}

	public void setModelClassName(String modelClassName) {
		this.modelClassName = modelClassName;
	}
}
