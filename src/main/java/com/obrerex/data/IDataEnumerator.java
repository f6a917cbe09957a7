package com.obrerex.data;

/**
 * Reads records one at a time from a data source (a shape file, a spread sheet, a query result).
 */
public interface IDataEnumerator {

	/**
	 * True while another record can be read.
	 */
	public boolean hasMoreElements();

	/**
	 * The next record; its type depends on the source.
	 */
	public Object nextElement();
}
