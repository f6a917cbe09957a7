package com.obrerex.magma.artifact.search;

import com.obrerex.magma.designtime.artifact.IArtifact;

/**
 * Allows a designer to package a client side set of results to return from
 * executing a global search.
 */
public interface IGlobalSearchResultHandler {

	/**
	 * Called the global search has started.
	 */
	void startedSearch();

	/**
	 * Invoked when the layer is about to be searched.
	 */
	void beginSearch(String ecoexpmlName, String layerName, String[] searchFields);

	/**
	 * Invoked when the layer is done being searched.
	 */
	void endSearch(String ecoexpmlName, String layerName, String[] searchFields);

	/**
	 * Called for every item in a layer that matches the search criteria.
	 * Invocations can be in the thousands.
	 * 
	 * @param item the matching item.
	 */
	void matchFound(IArtifact item);

	/**
	 * Called the global search has finished.
	 */
	void finishedSearch();

	/**
	 * Clears the search results
	 */
	void clear();

}
