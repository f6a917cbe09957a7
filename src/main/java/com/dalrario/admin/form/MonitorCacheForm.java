/*
 * Struts ActionForm with no fields; only the serialization version id is declared.
 */
package com.dalrario.admin.form;

import org.apache.struts.action.ActionForm;

public class MonitorCacheForm extends ActionForm {

	private static final long serialVersionUID = 1L;

}
