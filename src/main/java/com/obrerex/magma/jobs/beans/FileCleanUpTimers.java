/*
 * Stores a file clean-up timer id and name as strings behind getters and setters.
 */
package com.obrerex.magma.jobs.beans;

import com.dalrario.web.common.form.BaseObject;

public class FileCleanUpTimers extends BaseObject{
	private static final long serialVersionUID = 8749553680652415408L;
	private String fileCleanUpTimerId,fileCleanUpTimerName;
	/**
	 * The only constructor requires both values and there is no default constructor; the values
	 * are stored exactly as given, null included.
	 */
	public FileCleanUpTimers(String fileCleanUpTimerId, String fileCleanUpTimerName) {
		this.fileCleanUpTimerId = fileCleanUpTimerId ;
		this.fileCleanUpTimerName = fileCleanUpTimerName;
	}
	public String getFileCleanUpTimerId() {
		return fileCleanUpTimerId;
	}
	public void setFileCleanUpTimerId(String fileCleanUpTimerId) {
		this.fileCleanUpTimerId = fileCleanUpTimerId;
	}
	public String getFileCleanUpTimerName() {
		return fileCleanUpTimerName;
	}
	public void setFileCleanUpTimerName(String fileCleanUpTimerName) {
		this.fileCleanUpTimerName = fileCleanUpTimerName;
	}

}
