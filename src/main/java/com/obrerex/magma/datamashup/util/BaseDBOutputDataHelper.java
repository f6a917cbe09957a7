/*
 * Formats values as quoted literals: strings and characters are trimmed, single quotes are doubled
 * and the result is wrapped in quotes, so O'Brien becomes 'O''Brien'.
 */
package com.obrerex.magma.datamashup.util;

import com.obrerex.magma.datamashup.IOutputDataHelper;
import com.obrerex.util.StringUtils;

/**
 * A very basic implementation of IOutputDataHelper
 *
 */
public class BaseDBOutputDataHelper implements IOutputDataHelper {

	@Override
	public Object getDataFieldOutputValue(String datafieldName, Object value) {
		if (value instanceof String || value instanceof Character)
			value = "'"+StringUtils.replaceAll(value.toString().trim(), '\'', "''")+"'";

		return value;
	}

}
