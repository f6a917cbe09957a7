package com.obrerex.magma.datamashup;

/**
 * A JMS destination read as a geo data source. Its driver reads no rows yet, so the source holds
 * only the settings common to geo data sources.
 */
public class JMSDataSource extends BaseGeoDataSource {

	private static final long serialVersionUID = -3021023222998974643L;

	public JMSDataSource() {
	}
}
