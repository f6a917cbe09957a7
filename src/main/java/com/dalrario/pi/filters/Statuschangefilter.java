/*
 * Pairs a condition on the old status with one on the new status. Either part starts null and may
 * stay null, since nothing here requires both.
 */
package com.dalrario.pi.filters;

import java.io.Serializable;

/**
 * A condition on a change of status: the old and the new status.
 */
public class Statuschangefilter implements Serializable {

	private static final long serialVersionUID = 6001801740639036045L;

	/**
	 * Holds an Oldstatusfilter, which keeps its own comparator apart from the new-status side.
	 */
	private Oldstatusfilter _oldstatusfilter = null;

	private Statusfilter _statusfilter = null;

	public Statuschangefilter() {
	}

	public Oldstatusfilter getOldstatusfilter() {
		return _oldstatusfilter;
	}

	public void setOldstatusfilter(Oldstatusfilter oldstatusfilter) {
		_oldstatusfilter = oldstatusfilter;
	}

	public Statusfilter getStatusfilter() {
		return _statusfilter;
	}

	public void setStatusfilter(Statusfilter statusfilter) {
		_statusfilter = statusfilter;
	}
}
