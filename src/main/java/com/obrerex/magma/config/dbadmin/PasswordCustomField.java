/*
 * Encrypts the password value through SecurityDBUtils on create or update, and otherwise passes it
 * through unchanged.
 */
package com.obrerex.magma.config.dbadmin;

import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.SecurityDBUtils;

public class PasswordCustomField implements ICustomeField {

	public Object getValue(Object customValue, String operation) {
		String customValueStr = null;
		// takes care of storing encrypted password
		if (!StringUtils.isNull(operation)
				&& (operation.equals(ModelConfigConstants.TAG_RENDER_CREATE) || operation
						.equals(ModelConfigConstants.TAG_RENDER_UPDATE))) {
			customValueStr = SecurityDBUtils.returnRelevantEncryptedPassword((String)customValue);
		} else {
			// A null or other operation, such as View, returns the value as given, only cast to
			// String.
			customValueStr = (String)customValue;
		}
		return customValueStr;
	}

}
