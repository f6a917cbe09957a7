package com.obrerex.magma.datamashup;

/**
 * Root object for geodata source that internally can handle more than one
 * / fail over data source. The data service, however is aware of only 
 * a single geo data source
 */
public class BaseFailoverGeoDataSource extends BaseGeoDataSource implements
        IFailoverDatasource {
	/**
	 * If instances are serialized, changing this value makes previously serialized forms
	 * unreadable.
	 */
	private static final long	serialVersionUID	= -622493454647232994L;
	// Primary data source name
	private String primaryDatasource;
	// Secondary data source name
	private String secondaryDatasource;

	/**
	 * @see IFailoverDatasource#getPrimaryDatasource()
	 */
	public String getPrimaryDatasource() {
		return primaryDatasource;
	}

	/**
	 * @see IFailoverDatasource#setPrimaryDatasource(String)
	 */
	public void setPrimaryDatasource(String primaryDatasource) {
		// Only names are held, and nothing here checks that they are set or that they differ.
		this.primaryDatasource = primaryDatasource;
	}

	/**
	 * @see IFailoverDatasource#getSecondaryDatasource()
	 */
	public String getSecondaryDatasource() {
		return secondaryDatasource;
	}

	/**
	 * @see IFailoverDatasource#setSecondaryDatasource(String)
	 */
	public void setSecondaryDatasource(String secondaryDatasource) {
		this.secondaryDatasource = secondaryDatasource;
	}
}
