package com.dalrario.config.dashboard.model;

import java.io.Serializable;

import com.dalrario.config.dashboard.model.types.DatasourcetypeType;

/**
 * The source of the dashboard data. Which of data renderer, external url and data source
 * is used follows the data source type.
 */
public class Datasourcedef implements Serializable {

	private static final long serialVersionUID = 5927573900243925947L;

	private DatasourcetypeType datasourcetype;
	private String datarenderer;
	private String externalurl;
	/**
	 * Name of the data source or data table.
	 */
	private String datasource;
	private Parameters parameters;

	public DatasourcetypeType getDatasourcetype() {
		return datasourcetype;
	}

	public void setDatasourcetype(DatasourcetypeType datasourcetype) {
		this.datasourcetype = datasourcetype;
	}

	public String getDatarenderer() {
		return datarenderer;
	}

	public void setDatarenderer(String datarenderer) {
		this.datarenderer = datarenderer;
	}

	public String getExternalurl() {
		return externalurl;
	}

	public void setExternalurl(String externalurl) {
		this.externalurl = externalurl;
	}

	public String getDatasource() {
		return datasource;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	public Parameters getParameters() {
		return parameters;
	}

	public void setParameters(Parameters parameters) {
		this.parameters = parameters;
	}
}
