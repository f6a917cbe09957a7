package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A day choice of cron triggers. The type is the code the jobs look it up by.
 */
public class StiTriggerDayTypeMaster extends BaseModel implements ICacheableModel {
	private static final long serialVersionUID = -226051674720752099L;

	private String type = null;

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
