package com.dalrario.magma.job.bean;

import java.io.Serializable;

/**
 * Status of a job that runs on every server ("common job"), shared through the cache so that the
 * other servers can start or stop their copy.
 */
public class CommonJobStatusBean implements Serializable {

	private static final long serialVersionUID = 7322862440586992611L;

	private String jobName;

	private String status;

	public CommonJobStatusBean() {
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
