package com.obrerex.magma.datamashup;

/**
 * A data source whose rows are the result of an on-demand query run against the CEP engine.
 */
public class CEPDataSource extends BaseGeoDataSource {

	private static final long serialVersionUID = -3357976055550281481L;

	/** the on-demand query (EPL) */
	private String query;

	public CEPDataSource() {
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
