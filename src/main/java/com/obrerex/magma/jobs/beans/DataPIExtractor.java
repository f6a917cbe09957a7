/*
 * Holds a DataPIExtractor id and name as strings; the constructor takes both, and the setters can
 * change either one later.
 */
package com.obrerex.magma.jobs.beans;

import com.dalrario.web.common.form.BaseObject;

public class DataPIExtractor extends BaseObject{
	private static final long serialVersionUID = 5065034878526436950L;
	private String dataPIExtractorId, dataPIExtractorName;
	/**
	 * This is the only constructor, so no instance exists without both arguments, though either
	 * argument may be null.
	 */
	public DataPIExtractor(String dataPIExtractorId, String dataPIExtractorName) {
		this.dataPIExtractorId = dataPIExtractorId ;
		this.dataPIExtractorName = dataPIExtractorName;
	}
	public String getDataPIExtractorId() {
		return dataPIExtractorId;
	}
	public void setDataPIExtractorId(String dataPIExtractorId) {
		this.dataPIExtractorId = dataPIExtractorId;
	}
	public String getDataPIExtractorName() {
		return dataPIExtractorName;
	}
	public void setDataPIExtractorName(String dataPIExtractorName) {
		this.dataPIExtractorName = dataPIExtractorName;
	}

}
