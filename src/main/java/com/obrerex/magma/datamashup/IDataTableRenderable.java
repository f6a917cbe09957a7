/*
 * Contract for objects that expose their data as a Google Visualization DataTable, together with
 * column definitions, a cache key and cache scope, and a query. The query can be set either from
 * text or as an already built Query.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.data.DataField;
import com.obrerex.magma.server.util.IServerConstants;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.query.Query;

public interface IDataTableRenderable {

	public DataTable getDataAsDataTable();

	public DataField[] getDataTableColumnDefinitions();

	/**
	 * Key and scope are set together here and read back separately by the two getters below.
	 */
	public void setDataTableCacheProperties(String textKey,
			IServerConstants.ECacheScope scope);

	public IServerConstants.ECacheScope getDataTableCacheScope();

	public String getDataTableCacheKey();

	public Query getDataTableQuery();

	public void setDataTableQuery(String query);

	public void setDataTableQuery(Query query);
}
