/*
 * Adds nothing to its master model parent but its own serialization id.
 */
package com.dalrario.db.platform.model;

import com.dalrario.db.model.BaseMasterModel;

/**
 * An organization.
 */
public class Organization extends BaseMasterModel {
	private static final long serialVersionUID = 252553415573288122L;
}
