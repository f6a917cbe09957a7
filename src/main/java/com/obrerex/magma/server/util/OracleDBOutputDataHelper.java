/*
 * Formats query output for Oracle: whatever the base helper returns passes through, except Date
 * values, which become the database string from the Oracle date formatter.
 */
package com.obrerex.magma.server.util;

import com.obrerex.db.util.OracleSearchCriteriaDateFormatter;
import com.obrerex.magma.datamashup.util.BaseDBOutputDataHelper;

import java.util.Date;

public class OracleDBOutputDataHelper extends BaseDBOutputDataHelper {

	public Object getDataFieldOutputValue(String field, Object value) {
		Object outputValue = super.getDataFieldOutputValue(field, value);
		if (outputValue instanceof Date) {
			outputValue = new OracleSearchCriteriaDateFormatter().toDatabaseString((Date)outputValue);
		}
		return outputValue;
	}

}
