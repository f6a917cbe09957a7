package com.dalrario.analytics;

/**
 * This class provides the ability to build the query to be used by the query execution
 * engine to fetch the data
 */
public class QueryBuilder extends BaseQueryBuilder
{       
    /**
     * Builds and returns the datasource specific query
     * 
     * @return The query object that can be used to execute the query
     */
	public Object buildQuery()
	{				
		// No query object is produced, so callers receive null and must handle it.
		return null;
	}
}
