package com.dalrario.config;

import java.io.Serializable;

/**
 * Where the choices of a field come from: type Static (the entries) or Query (the query).
 */
public class Datasource implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private Entries entries;
	private Query query;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Entries getEntries() {
		return entries;
	}

	public void setEntries(Entries entries) {
		this.entries = entries;
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}
}
