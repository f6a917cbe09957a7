/*
 * Serializable bean holding a simple trigger's id, name, start time, repeat interval and a flag
 * for whether the start date counts; it has no logic beyond its accessors.
 */
package com.dalrario.magma.job.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A simple trigger of a job: start time, repeat interval and whether the start date is taken into
 * account.
 */
public class StiTriggerBean implements Serializable {

	private static final long serialVersionUID = -4797534830150355998L;

	private int id;

	private String name;

	private Date startTime;

	/**
	 * Plain int with no unit given in this class; it reads as 0 when never set.
	 */
	private int interval;

	/**
	 * Defaults to false; read through isConsiderDate, unlike getConsiderDate in
	 * StiTriggerCronBean.
	 */
	private boolean considerDate;

	public StiTriggerBean() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public boolean isConsiderDate() {
		return considerDate;
	}

	public void setConsiderDate(boolean considerDate) {
		this.considerDate = considerDate;
	}
}
