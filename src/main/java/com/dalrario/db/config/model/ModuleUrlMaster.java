package com.dalrario.db.config.model;

import com.dalrario.db.model.BaseMasterModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A URL modules can be reached by.
 */
public class ModuleUrlMaster extends BaseMasterModel implements ICacheableModel {
	private static final long serialVersionUID = 8384481331816138L;
}
