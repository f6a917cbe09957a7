/*
 * Holds one field type name as text, null until set; ConfigurationDetails stores such text in its
 * own fieldType field.
 */
package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;

/**
 * A field type of configuration properties.
 */
public class ConfigurationFieldTypeMaster extends BaseModel {
	private static final long serialVersionUID = 639764498053745912L;

	private String fieldType = null;

	public String getFieldType() {
		return this.fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
}
