/*
 * Declares no fields or methods of its own, only the BaseMasterModel parent and the
 * ICacheableModel interface.
 */
package com.dalrario.db.config.model;

import com.dalrario.db.model.BaseMasterModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A kind of database connection.
 */
public class DBConnectionTypeMaster extends BaseMasterModel implements ICacheableModel {
	private static final long serialVersionUID = 37376118486980494L;
}
