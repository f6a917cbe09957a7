/*
 * Property-less Struts form: validate returns null, so Struts finds no errors, and reset leaves
 * nothing to clear, so it merely routes a request to its action.
 */
package com.obrerex.magma.jobs.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ManageJobsForm extends ActionForm{

	private static final long serialVersionUID = -4041539611775628152L;
	
	
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		
		return null;
	}
	
	public void reset(ActionMapping mapping, HttpServletRequest request) {
	}


}
