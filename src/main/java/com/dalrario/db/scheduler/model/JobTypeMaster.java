/*
 * Bean pairing a job type name with a handler string; it stores both as set and loads no class, so
 * turning the handler into a class is left to its readers.
 */
package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A kind of job and the Quartz job class handling it.
 */
public class JobTypeMaster extends BaseModel implements ICacheableModel {
	private static final long serialVersionUID = -862756321821527203L;

	private String name = null;

	private String jobHandler = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJobHandler() {
		return this.jobHandler;
	}

	public void setJobHandler(String jobHandler) {
		this.jobHandler = jobHandler;
	}
}
