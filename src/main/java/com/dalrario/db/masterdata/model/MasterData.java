/*
 * Records the name of a master data file that has already been loaded.
 */
package com.dalrario.db.masterdata.model;

import com.obrerex.db.model.BaseModel;

/**
 * A master data file already loaded.
 */
public class MasterData extends BaseModel {
	private static final long serialVersionUID = 792854294231263868L;

	private String dataFileName = null;

	public String getDataFileName() {
		return this.dataFileName;
	}

	public void setDataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
	}
}
