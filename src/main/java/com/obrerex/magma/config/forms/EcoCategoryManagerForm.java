/*
 * Struts form bean with one private name field, initially null, and no accessors.
 */
package com.obrerex.magma.config.forms;

import org.apache.struts.action.ActionForm;

public class EcoCategoryManagerForm extends ActionForm {

	private static final long serialVersionUID = 8421810874755233231L;
	private String name=null;
	
}
