package com.dalrario.search.core;

import java.io.Serializable;

/**
 * A field an indexer indexes, named as the artifact attribute it reads.
 */
public class IndexFieldDef implements Serializable {

	private static final long serialVersionUID = 2689431150718204511L;

	private String name;

	public IndexFieldDef() {
	}

	public IndexFieldDef(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
