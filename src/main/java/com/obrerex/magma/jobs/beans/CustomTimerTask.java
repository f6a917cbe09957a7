/*
 * Pairs a custom timer task id with its name as two strings that are fixed at construction but can
 * be replaced through the setters.
 */
package com.obrerex.magma.jobs.beans;

import com.dalrario.web.common.form.BaseObject;

public class CustomTimerTask extends BaseObject{
	private static final long serialVersionUID = 647508418784967416L;
	private String customTimerTaskId,customTimerTaskName;
	/**
	 * No no-argument constructor is declared, so both values must be passed in; neither is checked
	 * for null or emptiness.
	 */
	public CustomTimerTask(String customTimerTaskId,String customTimerTaskName) {
		this.customTimerTaskId = customTimerTaskId;
		this.customTimerTaskName = customTimerTaskName;
	}
	public String getCustomTimerTaskId() {
		return customTimerTaskId;
	}
	public void setCustomTimerTaskId(String customTimerTaskId) {
		this.customTimerTaskId = customTimerTaskId;
	}
	public String getCustomTimerTaskName() {
		return customTimerTaskName;
	}
	public void setCustomTimerTaskName(String customTimerTaskName) {
		this.customTimerTaskName = customTimerTaskName;
	}
	
	

}
