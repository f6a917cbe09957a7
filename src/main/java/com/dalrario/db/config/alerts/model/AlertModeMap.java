/*
 * Links an alert, a priority and a mode by their ids and holds the mode's parameters as XML text;
 * all four fields start null.
 */
package com.dalrario.db.config.alerts.model;

import com.obrerex.db.model.BaseModel;

/**
 * A delivery mode enabled for a priority of an alert, with its parameters (XML).
 */
public class AlertModeMap extends BaseModel {
	private static final long serialVersionUID = 562084986292505368L;

	/**
	 * The ids are Long values, not object references, so nothing here checks that the alert,
	 * priority or mode exists.
	 */
	private Long alertId = null;

	private Long priorityId = null;

	private Long modeId = null;

	/**
	 * The XML is held as unparsed text.
	 */
	private String modeParameters = null;

	public Long getAlertId() {
		return this.alertId;
	}

	public void setAlertId(Long alertId) {
		this.alertId = alertId;
	}

	public Long getPriorityId() {
		return this.priorityId;
	}

	public void setPriorityId(Long priorityId) {
		this.priorityId = priorityId;
	}

	public Long getModeId() {
		return this.modeId;
	}

	public void setModeId(Long modeId) {
		this.modeId = modeId;
	}

	public String getModeParameters() {
		return this.modeParameters;
	}

	public void setModeParameters(String modeParameters) {
		this.modeParameters = modeParameters;
	}
}
