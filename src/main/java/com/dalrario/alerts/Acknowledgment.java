/*
 * Serializable acknowledgment part of an AlertTransactionMessage.
 * AlertAcknowledgementListener.store copies its comments, ack time, snooze interval and user id
 * into an AlertAckTransaction row, and uses a blank instance when the message carries none.
 */
package com.dalrario.alerts;

import java.io.Serializable;

/**
 * Acknowledgment part of an alert message: whether the receiver may acknowledge it, whether it is
 * acknowledged, by whom and when, and the snooze interval.
 */
public class Acknowledgment implements Serializable {

	private static final long serialVersionUID = 6609651805473136036L;

	private boolean canAck;

	private boolean isAckd;

	private String ackComments;

	/**
	 * The listener stores it only when it is greater than zero, so zero, the default, leaves the
	 * row's user unset.
	 */
	private long userId;

	/**
	 * Text in the form MM/dd/yyyy HH:mm:ss. The listener uses the current time when it is empty or
	 * does not parse.
	 */
	private String ackTime;

	/**
	 * The listener stores it as decimal text, so the default zero becomes "0".
	 */
	private long snoozeInterval;

	private long groupId;

	private long moduleId;

	public Acknowledgment() {
	}

	public boolean getCanAck() {
		return canAck;
	}

	public void setCanAck(boolean canAck) {
		this.canAck = canAck;
	}

	public boolean getIsAckd() {
		return isAckd;
	}

	public void setIsAckd(boolean isAckd) {
		this.isAckd = isAckd;
	}

	public String getAckComments() {
		return ackComments;
	}

	public void setAckComments(String ackComments) {
		this.ackComments = ackComments;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getAckTime() {
		return ackTime;
	}

	public void setAckTime(String ackTime) {
		this.ackTime = ackTime;
	}

	public long getSnoozeInterval() {
		return snoozeInterval;
	}

	public void setSnoozeInterval(long snoozeInterval) {
		this.snoozeInterval = snoozeInterval;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getModuleId() {
		return moduleId;
	}

	public void setModuleId(long moduleId) {
		this.moduleId = moduleId;
	}
}
