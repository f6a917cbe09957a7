/*
 * Collects aggregated attributes in insertion order. It can only be appended to, and
 * getAggregateattribute builds a new array each time, so edits to that array do not reach the
 * list.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The aggregated attributes of a dashboard.
 */
public class Aggregateattributes implements Serializable {

	private static final long serialVersionUID = -431605847497111002L;

	private List<Aggregateattribute> aggregateattributeList = new ArrayList<Aggregateattribute>();

	public Aggregateattribute[] getAggregateattribute() {
		return aggregateattributeList.toArray(new Aggregateattribute[aggregateattributeList.size()]);
	}

	public void addAggregateattribute(Aggregateattribute aggregateattribute) {
		aggregateattributeList.add(aggregateattribute);
	}
}
