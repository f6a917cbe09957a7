package com.obrerex.magma.config.dbadmin.form;

import java.util.List;

import org.apache.struts.action.ActionForm;

/**
 * The captions and values of one record of a model, as FieldValueBean entries.
 */
public class MasterTableRecordViewForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private List fieldValueBeanList;

	public List getFieldValueBeanList() {
		return fieldValueBeanList;
	}

	public void setFieldValueBeanList(List fieldValueBeanList) {
		this.fieldValueBeanList = fieldValueBeanList;
	}
}
