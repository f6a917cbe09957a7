package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A week day choice of cron triggers. The type is the code the jobs look it up by.
 */
public class StiTriggerWeekTypeMaster extends BaseModel implements ICacheableModel {
	private static final long serialVersionUID = -556456731877344919L;

	private String type = null;

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
