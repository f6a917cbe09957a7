package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A month choice of cron triggers. The type is the code the jobs look it up by.
 */
public class StiTriggerMonthTypeMaster extends BaseModel implements ICacheableModel {
	private static final long serialVersionUID = -943833558350287989L;

	private String type = null;

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
