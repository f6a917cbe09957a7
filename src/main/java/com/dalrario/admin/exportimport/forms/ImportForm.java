package com.dalrario.admin.exportimport.forms;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * The master data XML file uploaded for import.
 */
public class ImportForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private FormFile myFile;

	public FormFile getMyFile() {
		return myFile;
	}

	public void setMyFile(FormFile myFile) {
		this.myFile = myFile;
	}
}
