package com.obrerex.magma.config.dbadmin.bd;

import java.io.Serializable;

/**
 * Describes one field of a model for the DB admin forms: its name, Hibernate type name, the
 * value shown, and the mandatory and primary flags.
 */
public class ModelDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fieldName;
	private String fieldType;
	private String fieldValue;
	private boolean mandatory;
	private boolean primary;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}
}
