/*
 * Bean for a simple trigger's name, start time, interval and date switch; only isConsiderDate adds
 * logic, folding an unset switch into false.
 */
package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;

import java.util.Date;

/**
 * A simple trigger: start time and repeat interval.
 */
public class StiTrigger extends BaseModel {
	private static final long serialVersionUID = 120296862410654802L;

	private String name = null;

	private Date startTime = null;

	private Long interval = null;

	private Boolean considerDate = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getStartTime() {
		return this.startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Long getInterval() {
		return this.interval;
	}

	public void setInterval(Long interval) {
		this.interval = interval;
	}

	/**
	 * Both null and Boolean.FALSE give false, so this getter cannot tell an unset switch from one
	 * set to false.
	 */
	public boolean isConsiderDate() {
		return this.considerDate != null && this.considerDate.booleanValue();
	}

	public void setConsiderDate(Boolean considerDate) {
		this.considerDate = considerDate;
	}
}
