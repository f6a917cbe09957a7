/*
 * Holds one condition on a tag's new status: a status string and a comparator, both null until set
 * and returned exactly as stored.
 */
package com.dalrario.pi.filters;

import com.dalrario.pi.filters.types.StatuscomparatorType;

import java.io.Serializable;

/**
 * A condition on the new status: compared to the status by the comparator.
 */
public class Statusfilter implements Serializable {

	private static final long serialVersionUID = 8259361686400722632L;

	/**
	 * Null until set. The setter accepts null or any string without checking, so an empty status
	 * is stored as given.
	 */
	private String _status = null;

	private StatuscomparatorType _statuscomparator = null;

	public Statusfilter() {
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
