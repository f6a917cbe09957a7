/*
 * Bean for a cron trigger that can hold either the separate cron fields or one whole expression,
 * plus a start and optional end time. It stores all values as set; choosing between fields and
 * expression, and building or checking the cron string, happens outside this class.
 */
package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;

import java.util.Date;

/**
 * A cron trigger: the cron fields or a whole expression, with its start and end time.
 */
public class StiTriggerCron extends BaseModel {
	private static final long serialVersionUID = 583596972160717272L;

	private String name = null;

	private Date startTime = null;

	private Date endTime = null;

	private Long cronTypeId = null;

	/**
	 * Cron fields are strings so they can carry wildcards, lists and ranges such as "*", "?" or
	 * "MON-FRI"; in Quartz's field order they read seconds, minutes, hours, day of month, month,
	 * day of week and year, the order declared here, so "0", "30", "8", "?", "*", "MON-FRI" line
	 * up as "0 30 8 ? * MON-FRI".
	 */
	private String seconds = null;

	private String minutes = null;

	private String hours = null;

	private String dayOfMonth = null;

	private String month = null;

	private String dayOfWeek = null;

	private String year = null;

	private String expression = null;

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

	public Date getEndTime() {
		return this.endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Long getCronTypeId() {
		return this.cronTypeId;
	}

	public void setCronTypeId(Long cronTypeId) {
		this.cronTypeId = cronTypeId;
	}

	public String getSeconds() {
		return this.seconds;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public String getMinutes() {
		return this.minutes;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

	public String getHours() {
		return this.hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getDayOfMonth() {
		return this.dayOfMonth;
	}

	public void setDayOfMonth(String dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public String getMonth() {
		return this.month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDayOfWeek() {
		return this.dayOfWeek;
	}

	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getYear() {
		return this.year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getExpression() {
		return this.expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * Null and false both return false, so an unset switch reads as off.
	 */
	public boolean isConsiderDate() {
		return this.considerDate != null && this.considerDate.booleanValue();
	}

	public void setConsiderDate(Boolean considerDate) {
		this.considerDate = considerDate;
	}
}
