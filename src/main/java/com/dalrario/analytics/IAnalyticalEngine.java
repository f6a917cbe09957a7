package com.dalrario.analytics;

import com.obrerex.data.DataField;

/**
 * This interface defines the contracts that should be satisfied by an analytical engine
 * to generate sites results or dashboard or some other analytical engine based on the queries
 * being executed on a data set.
 */
public interface IAnalyticalEngine
{
    /**
     * Adds the data field.
     * @param {@link DataField}
     */
    public void addDefinition (final DataField field);

    /**
     * removes the data field.
     * @param {@link DataField}
     */
    public void removeDefinition (final DataField field);
    
    /**
     * Sets the attributes.
     * @param {@link DataField}[]
     */
    public void setDefinitions (final DataField []fields);

    /**
     * Gets the attributes.
     * @return {@link DataField}[]
     */
	public DataField[] getDefinitions ();

	/**
	 * Adds the data item to the engine
	 * 
	 * @param data Data to analyze using the query
	 */
	public void addData (final IAnalyticalData data);
	
	/**
	 * Removes the data item from the engine
	 */
	public void removeData (final IAnalyticalData data);
	
	/**
	 * Removes all the data items from the engine
	 */
	public void removeAllData ();
	
	/**
	 * Returns a new query builder for constructing the queries to execute against this engine
	 */
	public IQueryBuilder getQueryBuilder ();
	
	/**
	 * Returns the results data helper that can transform the results returned by the
	 * query execution to a format they can be consumed by calling applications
	 */
	public IResultsDataHelper getResultsDataHelper ();
	
	/**
	 * Executes the query and returns the result of the execution
	 * 
	 * @param query The query object to execute on the analytics engine
	 * @return The results returned by query execution or null if it fails
	 */
	public Object executeQuery (final Object query);

	/**
	 * Clears the engine
	 */
    public void clear();
}
