/*
 * Empty Struts action form that only declares a serialization version id.
 */
package com.dalrario.admin.uiconfig.form;

import org.apache.struts.action.ActionForm;

public class ManageConfigForm extends ActionForm {
	private static final long serialVersionUID = 672950498869937320L;
}
