/*
 * Value pair of a start time state id and name, both strings, set by the constructor and
 * changeable through the setters.
 */
package com.obrerex.magma.jobs.beans;

import com.dalrario.web.common.form.BaseObject;

public class StartTimeState extends BaseObject{
	private static final long serialVersionUID = 2077808506885772786L;
	private String startTimeStateId, startTimeStateName;
	/**
	 * Stores both arguments as given; with no no-argument constructor, callers always supply the
	 * pair.
	 */
	public StartTimeState(String startTimeStateId, String startTimeStateName) {
		this.startTimeStateId = startTimeStateId ;
		this.startTimeStateName = startTimeStateName;
	}
	public String getStartTimeStateId() {
		return startTimeStateId;
	}
	public void setStartTimeStateId(String startTimeStateId) {
		this.startTimeStateId = startTimeStateId;
	}
	public String getStartTimeStateName() {
		return startTimeStateName;
	}
	public void setStartTimeStateName(String startTimeStateName) {
		this.startTimeStateName = startTimeStateName;
	}

}
