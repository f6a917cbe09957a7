package com.obrerex.pi;

/**
 * A group of tags whose current values are read, for a PI server reached through its JDBC
 * driver: the rows of the snapshot table.
 */
public class PIJDBCTagGroupInput extends PITagGroupInput {

	public PIJDBCTagGroupInput() {
	}

	protected String getSnapshotTableName() {
		return TABLE_PISNAPSHOT;
	}

	protected String getSnapshotCondition() {
		return null;
	}
}
