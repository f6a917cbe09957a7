/*
 * Holds a source type plus three payloads: static entries, a query and a provider class. Nothing
 * here ties the type to the payload that is set.
 */
package com.obrerex.magma.config.dbadmin;

import com.obrerex.magma.config.dbadmin.types.UisourceTypeType;

import java.io.Serializable;

/**
 * The source of a drop-down field: its type and the matching static entries, query or
 * provider class.
 */
public class Uisource implements Serializable {

	private static final long serialVersionUID = 1L;

	private UisourceTypeType type;
	/**
	 * Named with a leading underscore because static is a Java keyword; the accessors drop it as
	 * getStatic and setStatic.
	 */
	private Static _static;
	private Query query;
	private Providerclass providerclass;

	public UisourceTypeType getType() {
		return type;
	}

	public void setType(UisourceTypeType type) {
		this.type = type;
	}

	public Static getStatic() {
		return _static;
	}

	public void setStatic(Static _static) {
		this._static = _static;
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public Providerclass getProviderclass() {
		return providerclass;
	}

	public void setProviderclass(Providerclass providerclass) {
		this.providerclass = providerclass;
	}
}
