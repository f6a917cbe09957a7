/*
 * Holds a URL extractor id and name as strings, each with a getter and setter pair.
 */
package com.obrerex.magma.jobs.beans;

import com.dalrario.web.common.form.BaseObject;

public class URLExtractors extends BaseObject{
	private static final long serialVersionUID = 6299688492745975479L;
	private String urlExtractorId, urlExtractorName;
	/**
	 * The sole constructor takes the id first and the name second; swapping the arguments still
	 * compiles, because both are String.
	 */
	public URLExtractors(String urlExtractorId, String urlExtractorName) {
		this.urlExtractorId = urlExtractorId ;
		this.urlExtractorName = urlExtractorName;
	}
	public String getUrlExtractorId() {
		return urlExtractorId;
	}
	public void setUrlExtractorId(String urlExtractorId) {
		this.urlExtractorId = urlExtractorId;
	}
	public String getUrlExtractorName() {
		return urlExtractorName;
	}
	public void setUrlExtractorName(String urlExtractorName) {
		this.urlExtractorName = urlExtractorName;
	}

}
