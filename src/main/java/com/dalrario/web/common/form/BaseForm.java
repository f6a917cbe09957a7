package com.dalrario.web.common.form;

import org.apache.struts.action.ActionForm;

/**
 * All action forms should extend this class.
 * 
 */
public class BaseForm extends ActionForm {
	/**
	 * A fixed serialVersionUID keeps serialized forms readable after recompiling, as long as it is
	 * unchanged.
	 */
	private static final long serialVersionUID = -8550389150750651319L;
}
