package com.obrerex.pi;

/**
 * Told of the values that a {@link PIDataFetcher} reads: before a fetch, for each value read, and
 * with all the values after the fetch.
 */
public interface IPIDataListener {

	/**
	 * Called before the values are read.
	 */
	public void beforeFetchData();

	/**
	 * Called for each value read.
	 * 
	 * @param data the value
	 * @param number the number of the value in this fetch, from 0
	 */
	public void recordFetched(PIData data, int number);

	/**
	 * Called after the values are read.
	 * 
	 * @param data all values of the fetch, null when the fetch failed
	 */
	public void afterFetchData(PIData[] data);
}
