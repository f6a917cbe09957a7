/*
 * Groups the three attribute holders used by the dashboards; each reference starts null and is
 * returned as stored, so callers must check for null before reading counts.
 */
package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * The dashboard settings of a layer.
 */
public class Dashboards implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Setters store the given holder itself, so later changes to that holder show through this
	 * object.
	 */
	private AggregateAttributes aggregateAttributes;
	private GroupAttributes groupAttributes;
	private SearchAttributes searchAttributes;

	public AggregateAttributes getAggregateAttributes() {
		return aggregateAttributes;
	}

	public void setAggregateAttributes(AggregateAttributes aggregateAttributes) {
		this.aggregateAttributes = aggregateAttributes;
	}

	public GroupAttributes getGroupAttributes() {
		return groupAttributes;
	}

	public void setGroupAttributes(GroupAttributes groupAttributes) {
		this.groupAttributes = groupAttributes;
	}

	public SearchAttributes getSearchAttributes() {
		return searchAttributes;
	}

	public void setSearchAttributes(SearchAttributes searchAttributes) {
		this.searchAttributes = searchAttributes;
	}
}
