/*
 * Records one acknowledgment of an alert: the raised alert's id, the user's id and comments, the
 * time of the acknowledgment and a snooze interval. The alert and user are held as ids, not loaded
 * objects.
 */
package com.dalrario.db.platform.alerts.model;

import com.obrerex.db.model.BaseModel;

import java.util.Date;

/**
 * The acknowledgment of a raised alert.
 */
public class AlertAckTransaction extends BaseModel {
	private static final long serialVersionUID = -834794517453227371L;

	private Long alertTransId = null;

	private String comments = null;

	private Date ackTime = null;

	/**
	 * Kept as text, not a number or duration, so any parsing of the interval is left to the code
	 * that reads it.
	 */
	private String snoozeInterval = null;

	private Long userId = null;

	public Long getAlertTransId() {
		return this.alertTransId;
	}

	public void setAlertTransId(Long alertTransId) {
		this.alertTransId = alertTransId;
	}

	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Date getAckTime() {
		return this.ackTime;
	}

	public void setAckTime(Date ackTime) {
		this.ackTime = ackTime;
	}

	public String getSnoozeInterval() {
		return this.snoozeInterval;
	}

	public void setSnoozeInterval(String snoozeInterval) {
		this.snoozeInterval = snoozeInterval;
	}

	public Long getUserId() {
		return this.userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
