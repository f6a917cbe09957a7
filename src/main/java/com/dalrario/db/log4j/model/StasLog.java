/*
 * One log record written by StasLogAppender: event time, level, logger name and message text.
 */
package com.dalrario.db.log4j.model;

import com.obrerex.db.model.BaseModel;

import java.util.Date;

/**
 * A log message written to the database.
 */
public class StasLog extends BaseModel {
	private static final long serialVersionUID = 1061010473399378374L;

	/**
	 * Set from the logging event's timestamp, not from the time the row is inserted.
	 */
	private Date createdDate = null;

	private String severity = null;

	/**
	 * The logger name, cut by the appender to at most 512 characters.
	 */
	private String category = null;

	/**
	 * The rendered message followed by any stack trace lines, each on its own line.
	 */
	private String message = null;

	public Date getCreatedDate() {
		return this.createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public String getSeverity() {
		return this.severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getCategory() {
		return this.category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
