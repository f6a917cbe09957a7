/*
 * Struts ActionForm that declares no fields besides its serialization version id.
 */
package com.dalrario.admin.form;

import org.apache.struts.action.ActionForm;

public class AdminMainForm extends ActionForm{

	 private static final long serialVersionUID = -3414614322987514621L;

}
