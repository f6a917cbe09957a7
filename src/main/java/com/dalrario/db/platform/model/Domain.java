package com.dalrario.db.platform.model;

import com.dalrario.db.model.BaseMasterModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A domain (tenant) of the application.
 */
public class Domain extends BaseMasterModel implements ICacheableModel {
	private static final long serialVersionUID = 272044660801902L;
}
