package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * How a job is started. The type is the code the jobs look it up by.
 */
public class StartTypeMaster extends BaseModel implements ICacheableModel {
	private static final long serialVersionUID = -502798166855416967L;

	private String type = null;

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
