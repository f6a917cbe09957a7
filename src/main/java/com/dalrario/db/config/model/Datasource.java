/*
 * Holds one data source as a bean with a name, a description, a type id and its configuration as a
 * single string. The configuration text is stored and returned unchanged with no parsing here,
 * unlike Rubberband, which unmarshals its XML field.
 */
package com.dalrario.db.config.model;

import com.dalrario.db.model.BaseAuditDomainModel;

/**
 * A data source: its type and configuration (XML).
 */
public class Datasource extends BaseAuditDomainModel {
	private static final long serialVersionUID = 461181623032372906L;

	private String datasourceName = null;

	private String description = null;

	private String configuration = null;

	/**
	 * A plain Long id; nothing here resolves it or checks that it is set.
	 */
	private Long datasourceTypeId = null;

	public String getDatasourceName() {
		return this.datasourceName;
	}

	public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getConfiguration() {
		return this.configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	public Long getDatasourceTypeId() {
		return this.datasourceTypeId;
	}

	public void setDatasourceTypeId(Long datasourceTypeId) {
		this.datasourceTypeId = datasourceTypeId;
	}
}
