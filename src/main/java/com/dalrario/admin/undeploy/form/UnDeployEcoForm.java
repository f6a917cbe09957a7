/*
 * Struts form bean that holds the files selected for undeployment as a string array, null until
 * the form sets it.
 */
package com.dalrario.admin.undeploy.form;

import org.apache.struts.action.ActionForm;

/**
 * The ecosystem files selected for undeployment.
 */
public class UnDeployEcoForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private String[] selFile;

	public String[] getSelFile() {
		return selFile;
	}

	public void setSelFile(String[] selFile) {
		this.selFile = selFile;
	}
}
