/*
 * Pairs an attribute name with a sort direction from SorttypeType. The direction starts null when
 * not set, which is distinct from both ASC and DESC. Neither field is checked.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

import com.dalrario.config.dashboard.model.types.SorttypeType;

/**
 * An attribute the data is sorted by, and the direction.
 */
public class Sortattribute implements Serializable {

	private static final long serialVersionUID = 1039152868836527512L;

	private String name;
	private SorttypeType sorttype;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SorttypeType getSorttype() {
		return sorttype;
	}

	public void setSorttype(SorttypeType sorttype) {
		this.sorttype = sorttype;
	}
}
