/*
 * Holds one condition on a tag's previous status: a status string and a comparator. Both start
 * null and are stored and returned as given.
 */
package com.dalrario.pi.filters;

import com.dalrario.pi.filters.types.StatuscomparatorType;

import java.io.Serializable;

/**
 * A condition on the old status: compared to the status by the comparator.
 */
public class Oldstatusfilter implements Serializable {

	private static final long serialVersionUID = 4432187438526698340L;

	/**
	 * No check ties this to the comparator, so a filter may carry a status with no comparator, or
	 * the reverse.
	 */
	private String _status = null;

	private StatuscomparatorType _statuscomparator = null;

	public Oldstatusfilter() {
	}

	public String getStatus() {
		return _status;
	}

	public void setStatus(String status) {
		_status = status;
	}

	public StatuscomparatorType getStatuscomparator() {
		return _statuscomparator;
	}

	public void setStatuscomparator(StatuscomparatorType statuscomparator) {
		_statuscomparator = statuscomparator;
	}
}
