/*
 * Builds a PI query that reads tag, value, time and status from the PICOMP table for the
 * configured tag.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.util.StringUtils;

public class PIDataInput extends DBDataInput {

	private static final String TABLE_PI_COMP = "PICOMP";

	private static final String TAG_NAME = "<TAG_NAME>";

	private static final String TABLE_NAME = "<TABLE_NAME>";
	private static final String PI_QUERY = "SELECT TAG, VALUE, TIME,STATUS FROM <TABLE_NAME> WHERE TIME = DATE(\"*\")  AND TAG = \"<TAG_NAME>\"";

	private String piTag;

	public PIDataInput() {
	}

	public String getPiTag() {
		return piTag;
	}

	public void setPiTag(String piTag) {
		this.piTag = piTag;
	}

	@Override
	public String buildQuery() {
		StringBuffer query = null;
		// Without a tag no query is built and null is returned. Double quotes in the tag are
		// doubled so it stays inside the quoted literal, e.g. a"b becomes a""b.
		if (!StringUtils.isNull(piTag)) {
			query = new StringBuffer();
			query.append(PI_QUERY.replace(TAG_NAME, quoteLiteral(piTag)).replace(TABLE_NAME, TABLE_PI_COMP));
		}
		return query != null ? query.toString() : null;
	}

	private static String quoteLiteral(String value) {
		return value.replace("\"", "\"\"");
	}
}
