package com.dalrario.analytics;

import com.obrerex.data.AggregateDataField;
import com.obrerex.data.DataField;

/**
 * Query builder provides the ability to construct a query to fetch the data from
 * the data source
 *
 */
public interface IQueryBuilder
{
    /**
     * Operators are padded with spaces so they can be concatenated directly between operands
     * without extra separators.
     */
    public static final String AND = " AND ";
    public static final String OR  = " OR ";

    public static final String GREATER_THAN = " > ";
    public static final String GREATER_THAN_EQUALS = " >= ";

    public static final String LESS_THAN = " < ";
    public static final String LESS_THAN_EQUALS = " <= ";

    public static final String EQUALS = " = ";
    public static final String NOT_EQUALS = " != ";
  
    /**
     * The multi-word operators CONTAINS, STARTS WITH and ENDS WITH keep their inner space and are
     * padded like the others.
     */
    public static final String LIKE = " LIKE ";
    public static final String CONTAINS = " CONTAINS ";
	public static final String STARTS_WITH = " STARTS WITH ";
	public static final String ENDS_WITH = " ENDS WITH ";
	
	public static final String GROUP_BY = " GROUP BY ";
    
	/**
	 * Escape character for identifiers written into the built query.
	 */
	public static final char ESCAPE_CHAR = '`';
	
    /**
     * These are bare function names with no padding or parentheses, so callers append the argument
     * themselves.
     */
    public static final String UPPER = "upper";
    public static final String LOWER = "lower";
    
    /**
     * SELECT ends with a space so the field list can follow directly. SELECT_WITH_WHERE expects a
     * condition appended.
     */
    public static final String SELECT = "select ";
    public static final String SELECT_ALL = "select * ";
    public static final String SELECT_WITH_WHERE = "select * where ";
    
	/**
	 * Sets the group of data fields those needs to be included in the result
	 */
	public void setSelectFields (final DataField[] fields);
	
	/**
	 * Adds the specified data to the list of fields tat needs to be selected 
	 * in the data source query
	 * 
	 * @param field Data field to select
	 */
	public void addSelectField (final DataField field);
	
	/**
	 * Removes the specified data field from the list of fields to be selected
	 * 
	 * @param field The data field definition to exclude from the select list
	 */
    public void removeSelectField(final DataField field);
    
    /**
     * Gets the list of fields that will be selected by the data source
     */
    public DataField[] getSelectFields();
    
    /**
     * Adds the aggregate field to the list of fields that need to be aggregated
     * 
     * @param aggregate The aggregate object to be included in the summary
     */
    public void addAggregateField(final AggregateDataField aggregate);
    
    /**
     * Removes the aggregate field from the list of fields
     */
    public void removeAggregateField(final AggregateDataField aggregate);
    
    /**
     * Gets the aggregate field of the specified query
     */
    public AggregateDataField[] getAggregateFields();
    
    /**
     * Adds the group field to the query.
     * 
     * @param field The field to use for grouping the result
     */
    public void addGroupField(final DataField field);
    
    /**
     * Removed the group field from the query
     * 
     * @param field The field definition that needs to be removed from the query
     */
    public void removeGroupField(final DataField field);
    
    /**
     * Gets the group fields of the query
     */
    public DataField[] getGroupFields();
    
    /**
     * Clears everything
     */
    public void clear();
    
    /**
     * Builds and returns the datasource specific query
     */
    public Object buildQuery ();    
}
