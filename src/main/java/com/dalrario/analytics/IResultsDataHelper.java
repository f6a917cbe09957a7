package com.dalrario.analytics;

/**
 * This interface provides the contracts to be satisfied by an implementation to
 * transform the results returned by the queries into other formats. For ex. Arrays
 */
public interface IResultsDataHelper 
{
	/**
	 * Returns the results as an array
	 */
	public Object[][] getResultsAsArray (final Object results);
}
