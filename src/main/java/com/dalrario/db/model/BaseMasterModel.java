package com.dalrario.db.model;

import com.obrerex.db.model.BaseModel;

/**
 * Base of the master tables made of an id and a name. Master data refers to their rows by name.
 */
public class BaseMasterModel extends BaseModel {
	private static final long serialVersionUID = -1262712066170592313L;

	private String name = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
