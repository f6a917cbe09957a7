/*
 * Holds a field-type identifier and a field-type string, both empty until set.
 */
package com.dalrario.admin.uiconfig.bean;

import com.dalrario.web.common.form.BaseObject;

public class FieldTypeBean extends BaseObject {
	
	private static final long serialVersionUID = 2154384295658800580L;
	private String fieldType="";
	private String fieldTypeId="";
	
	/**
	 * The constructor takes the identifier first and the type second.
	 */
	public FieldTypeBean(String fieldTypeId, String fieldType) {
		this.fieldTypeId= fieldTypeId;
		this.fieldType= fieldType;
		
	}
	public String getFieldType() {
		return fieldType;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	public String getFieldTypeId() {
		return fieldTypeId;
	}
	public void setFieldTypeId(String fieldTypeId) {
		this.fieldTypeId = fieldTypeId;
	}

}
