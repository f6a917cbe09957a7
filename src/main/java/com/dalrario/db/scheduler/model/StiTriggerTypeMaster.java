package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A kind of job trigger (simple, cron, expression). The type is the code the jobs look it up by.
 */
public class StiTriggerTypeMaster extends BaseModel implements ICacheableModel {
	private static final long serialVersionUID = 277769760424504736L;

	private String type = null;

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
