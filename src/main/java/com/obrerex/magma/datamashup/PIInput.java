package com.obrerex.magma.datamashup;

import java.io.Serializable;

/**
 * The input of a PI data read: a query, or a tag with an optional time range (start and end times as
 * text in the format the PI driver parses).
 */
public class PIInput implements IDataInput, Serializable {

	private static final long serialVersionUID = -5569546940838404242L;

	private String tag;

	private String query;

	private String startTime;

	private String endTime;

	public PIInput() {
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
