/*
 * Plain bean for one interval type row: three nullable strings and no logic, so reading the Y/N
 * flags as booleans is left to callers, which must compare the strings themselves.
 */
package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * An interval of job triggers; the flags ("Y"/"N") say whether cron and simple triggers offer it.
 */
public class IntervalTypeMaster extends BaseModel implements ICacheableModel {
	private static final long serialVersionUID = -1020298374378643683L;

	private String type = null;

	/**
	 * Stored as given; null or text other than "Y" or "N" is not rejected here.
	 */
	private String isForCron = null;

	private String isForSimpleTrigger = null;

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsForCron() {
		return this.isForCron;
	}

	public void setIsForCron(String isForCron) {
		this.isForCron = isForCron;
	}

	public String getIsForSimpleTrigger() {
		return this.isForSimpleTrigger;
	}

	public void setIsForSimpleTrigger(String isForSimpleTrigger) {
		this.isForSimpleTrigger = isForSimpleTrigger;
	}
}
