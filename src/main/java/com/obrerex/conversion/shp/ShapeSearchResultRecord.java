package com.obrerex.conversion.shp;

import java.io.Serializable;

/**
 * The outcome of a search in a shape file: whether a record matched and, if so, which.
 */
public class ShapeSearchResultRecord implements Serializable {

	private static final long serialVersionUID = 4107617154394846563L;

	private boolean matchesSearch;
	private ShapeFileRecord record;

	public ShapeSearchResultRecord(ShapeFileRecord record) {
		this.record = record;
		this.matchesSearch = (record != null);
	}

	public boolean isMatchesSearch() {
		return matchesSearch;
	}

	/**
	 * The matching record, or null.
	 */
	public ShapeFileRecord getRecord() {
		return record;
	}
}
