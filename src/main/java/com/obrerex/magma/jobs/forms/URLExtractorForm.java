/*
 * Carries the settings of one URL extractor job between the page and the action as bean properties
 * that Struts fills through the setters. All fields are independent strings with no validation,
 * defaults or derived values.
 */
package com.obrerex.magma.jobs.forms;

/**
 * Struts form for viewing and updating a URL extractor job. A checkbox field is non-null when it
 * was checked. The password fields follow the same secured password scheme as EcoSystemForm.
 */
public class URLExtractorForm extends BaseJobForm {

	/**
	 * Fixes the serialization version of the form.
	 */
	private static final long serialVersionUID = -890142969531825568L;

	private String commonJobFlag;

	private String destination;

	private String userId;

	/**
	 * password, virtualPassword and encryptedPassword are three separate values here; deciding
	 * which one is current is left to the code that reads the form.
	 */
	private String password;

	private String virtualPassword;

	private String encryptedPassword;

	private String overwrite;

	private String extract;

	private String extractChildDirectory;

	private String deleteSourceFile;

	/**
	 * Held as text, so whatever was typed reaches the reader unparsed, and an empty entry stays
	 * distinguishable from a missing one.
	 */
	private String urlTimeOut;

	/**
	 * No-argument constructor, which Struts needs to instantiate the form.
	 */
	public URLExtractorForm() {
	}

	public String getCommonJobFlag() {
		return commonJobFlag;
	}

	public void setCommonJobFlag(String commonJobFlag) {
		this.commonJobFlag = commonJobFlag;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getVirtualPassword() {
		return virtualPassword;
	}

	public void setVirtualPassword(String virtualPassword) {
		this.virtualPassword = virtualPassword;
	}

	public String getEncryptedPassword() {
		return encryptedPassword;
	}

	public void setEncryptedPassword(String encryptedPassword) {
		this.encryptedPassword = encryptedPassword;
	}

	public String getOverwrite() {
		return overwrite;
	}

	public void setOverwrite(String overwrite) {
		this.overwrite = overwrite;
	}

	public String getExtract() {
		return extract;
	}

	public void setExtract(String extract) {
		this.extract = extract;
	}

	public String getExtractChildDirectory() {
		return extractChildDirectory;
	}

	public void setExtractChildDirectory(String extractChildDirectory) {
		this.extractChildDirectory = extractChildDirectory;
	}

	public String getDeleteSourceFile() {
		return deleteSourceFile;
	}

	public void setDeleteSourceFile(String deleteSourceFile) {
		this.deleteSourceFile = deleteSourceFile;
	}

	public String getUrlTimeOut() {
		return urlTimeOut;
	}

	public void setUrlTimeOut(String urlTimeOut) {
		this.urlTimeOut = urlTimeOut;
	}
}
