package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;

/**
 * Links a job to a trigger (simple and cron triggers share one id space).
 */
public class JobTriggerMap extends BaseModel {
	private static final long serialVersionUID = 1118667748683183132L;

	private Long jobId = null;

	private Long triggerId = null;

	public Long getJobId() {
		return this.jobId;
	}

	public void setJobId(Long jobId) {
		this.jobId = jobId;
	}

	public Long getTriggerId() {
		return this.triggerId;
	}

	public void setTriggerId(Long triggerId) {
		this.triggerId = triggerId;
	}
}
