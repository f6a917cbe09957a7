/*
 * Empty Struts ActionForm; its only member is the serialization version id.
 */
package com.dalrario.admin.form;

import org.apache.struts.action.ActionForm;

public class MonitorHttpSessionForm extends ActionForm {

	private static final long serialVersionUID = 1L;

}
