package com.obrerex.magma.datamashup;

/**
 * A pooled SAP connection used as a data source. Its driver reads no rows yet, so the source holds
 * only the settings common to data sources.
 */
public class SAPConnectionPoolDataSource extends BaseDataSource {

	private static final long serialVersionUID = 5473663798848027282L;

	public SAPConnectionPoolDataSource() {
	}
}
