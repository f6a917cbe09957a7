/*
 * Carries two free-form string settings with no logic of its own; both setters store the value as
 * given, null included, and nothing here interprets it.
 */
package com.obrerex.magma.datamashup;

public class GenericDatasource extends BaseGeoDataSource {

	private static final long serialVersionUID = -2191213382178180960L;
	private String genericdatasource;
	private String datasourceType;

	public String getGenericDatasource() {
		return genericdatasource;
	}

	public void setGenericDatasource(String genericdatasource) {
		this.genericdatasource = genericdatasource;
	}

	public String getDatasourceType() {
		return datasourceType;
	}

	public void setDatasourceType(String datasourcetype) {
		this.datasourceType = datasourcetype;
	}

	
}
