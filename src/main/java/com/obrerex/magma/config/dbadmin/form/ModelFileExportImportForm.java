/*
 * Struts multipart form bean that carries an uploaded file and a model file name for export or
 * import.
 */
package com.obrerex.magma.config.dbadmin.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class ModelFileExportImportForm extends ActionForm {

	private static final long serialVersionUID = 344915100453596047L;
	/**
	 * Marked transient, so a serialized copy of the form comes back with this field null.
	 */
	private transient FormFile excelFile;
	private String modelFileName;

	public FormFile getExcelFile() {
		return excelFile;
	}

	public void setExcelFile(FormFile excelFile) {
		this.excelFile = excelFile;
	}
 	public String getModelFileName() {
		return modelFileName;
	}

	public void setModelFileName(String modelFileType) {
		this.modelFileName = modelFileType;
	}

}
