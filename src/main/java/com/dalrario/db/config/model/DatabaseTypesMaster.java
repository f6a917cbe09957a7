/*
 * Pairs a driver name with a query string for one database kind, both plain text and null until
 * set. It extends BaseModel rather than BaseMasterModel and implements ICacheableModel.
 */
package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A kind of database and the query listing the columns of its tables.
 */
public class DatabaseTypesMaster extends BaseModel implements ICacheableModel {
	private static final long serialVersionUID = 856070643015532278L;

	private String driverName = null;

	/**
	 * Kept as raw text; this class neither runs nor validates it.
	 */
	private String allColumnsQry = null;

	public String getDriverName() {
		return this.driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getAllColumnsQry() {
		return this.allColumnsQry;
	}

	public void setAllColumnsQry(String allColumnsQry) {
		this.allColumnsQry = allColumnsQry;
	}
}
