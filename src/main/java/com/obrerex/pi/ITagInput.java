package com.obrerex.pi;

import com.obrerex.dbutils.DBAccess;

/**
 * The tags that a PI data job reads and how it reads them: the job sets the tags (or a custom
 * input knows its own), initializes the input once with the database access and then asks it on
 * every run for the search criteria of the values.
 */
public interface ITagInput {

	public void setTags(String[] tags);

	public String[] getTags();

	/**
	 * Prepares the input for the database of the given access.
	 */
	public void initialize(DBAccess dbAccess);

	/**
	 * @return true when the current (snapshot) values are read, in which case the connection is
	 *         kept open between the runs
	 */
	public boolean isUseSnapshot();

	/**
	 * @return the criteria of the values to read
	 */
	public PIDataSearchCriteria getSearchCriteria();
}
