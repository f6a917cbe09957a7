package com.dalrario.security.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds the time span the user selected for the artifacts; the entry points apply it to every
 * artifact layer they build for the user.
 */
public class ArtifactDataBean implements Serializable {

	private static final long serialVersionUID = -6212459025613878317L;

	private Date startDate;

	private Date endDate;

	public ArtifactDataBean() {
	}

	/**
	 * @return the start of the time span, null when open
	 */
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the end of the time span, null when open
	 */
	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
