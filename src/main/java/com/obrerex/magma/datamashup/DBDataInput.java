package com.obrerex.magma.datamashup;

/**
 * This class is placeholder for storing the data points (Data Input) of
 * specific type of data source. This class is specifically for to store
 * Database Tables. This class implements IDBDataInput interface.
 * 
 * All database data points will go into this class.
 * 
 */
@SuppressWarnings("serial")
public class DBDataInput implements IDBDataInput {

	/**
	 * Stores the query.
	 */
	private String query;

	/** DB Table Name */
	private String tableName;

	private String orderByClause;

	public void setQuery(String query) {
		this.query = query;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getQuery() {
		String result = buildQuery();
		result = (result == null) ? query : result;
		return result;
	}

	public String getOrderByClause() {
		return orderByClause;
	}

	public void setOrderByClause(String orderByClause) {
		this.orderByClause = orderByClause;
	}

	/**
	 * This method will build the query, based on the fields and table name.
	 * Override this method in subclasses to provide the user specific query
	 * contents
	 * 
	 * @return String query
	 */
	protected String buildQuery() {
		return query;
	}

	private boolean useBaseQueryInSearch;

	public boolean getUseBaseQueryInSearch() {
		return useBaseQueryInSearch;
	}

	public void setUseBaseQueryInSearch(boolean useBaseQueryInSearch) {
		this.useBaseQueryInSearch = useBaseQueryInSearch;
	}
}
