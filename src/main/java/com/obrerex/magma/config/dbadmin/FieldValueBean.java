package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;

/**
 * A field caption and its value, as a record view lists them.
 */
public class FieldValueBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fieldName;
	private Object fieldValue;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public Object getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(Object fieldValue) {
		this.fieldValue = fieldValue;
	}
}
