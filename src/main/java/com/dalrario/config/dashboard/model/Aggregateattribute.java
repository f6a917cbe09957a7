/*
 * Pairs an attribute name with the type of aggregate to compute over it. Both fields stay null
 * until set.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;

import com.dalrario.config.dashboard.model.types.AggregatetypeType;

/**
 * An attribute and the aggregate computed over it.
 */
public class Aggregateattribute implements Serializable {

	private static final long serialVersionUID = 6068364564672874209L;

	private String name;
	private AggregatetypeType aggregatetype;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AggregatetypeType getAggregatetype() {
		return aggregatetype;
	}

	public void setAggregatetype(AggregatetypeType aggregatetype) {
		this.aggregatetype = aggregatetype;
	}
}
