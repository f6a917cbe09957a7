/*
 * Holds the settings of a file clean-up job as Struts form properties on top of the scheduling
 * fields inherited from BaseJobForm: a directory, a subdirectory switch and a selected file type
 * as strings, a list of file types, a day count and a common-job flag. Struts fills it through the
 * setters and reads it through the getters, and reset clears nothing.
 */
package com.obrerex.magma.jobs.forms;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class FileCleanUpTimerForm extends BaseJobForm{

	private static final long serialVersionUID = 8361058340130546386L;
	private String directory;
	private String includeSubdirectories;
	private String selectedFileType;
	/**
	 * Starts as an empty list, so getFileTypeList returns non-null unless setFileTypeList is given
	 * null.
	 */
	ArrayList fileTypeList = new ArrayList();
	private int noOfDaysOld = 0;
	private String commonJobFlag;
	
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		
		// Returning null tells Struts there are no validation errors.
		return null;
	}
	
	public void reset(ActionMapping mapping, HttpServletRequest request) {
	}


	public String getDirectory() {
		return directory;
	}


	public void setDirectory(String directory) {
		this.directory = directory;
	}


	public String getIncludeSubdirectories() {
		return includeSubdirectories;
	}


	public void setIncludeSubdirectories(String includeSubdirectories) {
		this.includeSubdirectories = includeSubdirectories;
	}


	public String getSelectedFileType() {
		return selectedFileType;
	}


	public void setSelectedFileType(String selectedFileType) {
		this.selectedFileType = selectedFileType;
	}


	public ArrayList getFileTypeList() {
		return fileTypeList;
	}


	public void setFileTypeList(ArrayList fileTypeList) {
		this.fileTypeList = fileTypeList;
	}


	public int getNoOfDaysOld() {
		return noOfDaysOld;
	}


	public void setNoOfDaysOld(int noOfDaysOld) {
		this.noOfDaysOld = noOfDaysOld;
	}
	/**
	 * @return the commonJobFlag
	 */
	public String getCommonJobFlag() {
		return commonJobFlag;
	}

	/**
	 * @param commonJobFlag the commonJobFlag to set
	 */
	public void setCommonJobFlag(String commonJobFlag) {
		this.commonJobFlag = commonJobFlag;
	}

}
