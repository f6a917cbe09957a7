/*
 * Configuration for HttpRequestDataDriver: the request parameter map, whose "attrs" entry that
 * driver parses, and the class name of the data model it instantiates.
 */
package com.obrerex.magma.datamashup;

import java.util.Map;

public class HttpRequestDataSource extends BaseGeoDataSource {
	private Map parameters = null;

	private String dataModelName = null;

	public Map getParameters() {
		return parameters;
	}

	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}

	public String getDataModelName() {
		return dataModelName;
	}

	public void setDataModelName(String dataModelName) {
		this.dataModelName = dataModelName;
	}

}
