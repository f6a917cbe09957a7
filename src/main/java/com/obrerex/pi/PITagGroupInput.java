package com.obrerex.pi;

import com.obrerex.dbutils.DBAccess;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of tags whose current (snapshot) values are read, for a PI server reached through its
 * ODBC driver: the compressed values at the time DATE('*'), i.e. now.
 */
public class PITagGroupInput implements ITagInput, IPIConstants {

	private static final String SNAPSHOT_CONDITION = COLUMN_TIME + " = DATE('*')";

	private String[] tags = new String[0];

	public PITagGroupInput() {
	}

	public void setTags(String[] tags) {
		List<String> names = new ArrayList<String>();
		int count = tags == null ? 0 : tags.length;
		for (int i = 0; i < count; i++) {
			if (!StringUtils.isNull(tags[i]) && !names.contains(tags[i].trim())) {
				names.add(tags[i].trim());
			}
		}
		this.tags = names.toArray(new String[names.size()]);
	}

	public String[] getTags() {
		return tags;
	}

	/**
	 * Keeps only the tags that are points of the server; when the points can not be read all
	 * tags are kept.
	 */
	public void initialize(DBAccess dbAccess) {
		if (tags.length == 0) {
			return;
		}
		try {
			List<PITagMetaData> points = new PITagMetaDataLoader(dbAccess).loadTags(tags);
			List<String> known = new ArrayList<String>();
			for (PITagMetaData point : points) {
				known.add(point.getTag().toUpperCase());
			}
			List<String> valid = new ArrayList<String>();
			for (int i = 0; i < tags.length; i++) {
				if (known.contains(tags[i].toUpperCase())) {
					valid.add(tags[i]);
				} else {
					Logger.warn("The tag [" + tags[i] + "] is not a point of the PI server and is not read",
							PITagGroupInput.class);
				}
			}
			tags = valid.toArray(new String[valid.size()]);
		} catch (Exception e) {
			Logger.warn("The points of the tags can not be checked: " + e.getLocalizedMessage(), PITagGroupInput.class);
		}
	}

	public boolean isUseSnapshot() {
		return true;
	}

	public PIDataSearchCriteria getSearchCriteria() {
		PIDataSearchCriteria criteria = new PIDataSearchCriteria();
		criteria.setTableName(getSnapshotTableName());
		if (tags.length == 0) {
			// no tag left reads nothing
			criteria.setWhereClause("1 = 0");
			return criteria;
		}
		criteria.setTag(StringUtils.tokenize(tags, StringUtils.DEFAULT_DELIMITER), PIDataSearchCriteria.IN);
		criteria.setWhereClause(getSnapshotCondition());
		return criteria;
	}

	/**
	 * @return the table of the current values
	 */
	protected String getSnapshotTableName() {
		return TABLE_PICOMP;
	}

	/**
	 * @return the condition selecting the current values of the table, null for none
	 */
	protected String getSnapshotCondition() {
		return SNAPSHOT_CONDITION;
	}
}
