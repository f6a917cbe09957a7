package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;

/**
 * A drop-down filled from a model: the value and display columns, an optional criteria or
 * HQL query, and whether the primary key is shown instead of being looked up.
 */
public class Query implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modelName;
	private String valueColumn;
	private String displayColumn;
	private String criteria;
	private String hqlQuery;
	private boolean ignorePrimaryKey;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getValueColumn() {
		return valueColumn;
	}

	public void setValueColumn(String valueColumn) {
		this.valueColumn = valueColumn;
	}

	public String getDisplayColumn() {
		return displayColumn;
	}

	public void setDisplayColumn(String displayColumn) {
		this.displayColumn = displayColumn;
	}

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public String getHqlQuery() {
		return hqlQuery;
	}

	public void setHqlQuery(String hqlQuery) {
		this.hqlQuery = hqlQuery;
	}

	public boolean getIgnorePrimaryKey() {
		return ignorePrimaryKey;
	}

	public void setIgnorePrimaryKey(boolean ignorePrimaryKey) {
		this.ignorePrimaryKey = ignorePrimaryKey;
	}
}
