/*
 * Extends the shared attribute dashboard type with three independent holders: the aggregates to
 * compute, the attributes to group by and the attributes to sort by. Each starts null and is set
 * separately, so a summary may leave its grouping or its sorting unset.
 */
package com.dalrario.config.dashboard.model;

/**
 * Summary table of aggregated attributes, grouped and sorted.
 */
public class Summarydashboard extends Baseattributedashboardtype {

	private static final long serialVersionUID = -8517490056640533601L;

	private Aggregateattributes aggregateattributes;
	private Groupattributes groupattributes;
	private Sortattributes sortattributes;

	public Aggregateattributes getAggregateattributes() {
		return aggregateattributes;
	}

	public void setAggregateattributes(Aggregateattributes aggregateattributes) {
		this.aggregateattributes = aggregateattributes;
	}

	public Groupattributes getGroupattributes() {
		return groupattributes;
	}

	public void setGroupattributes(Groupattributes groupattributes) {
		this.groupattributes = groupattributes;
	}

	public Sortattributes getSortattributes() {
		return sortattributes;
	}

	public void setSortattributes(Sortattributes sortattributes) {
		this.sortattributes = sortattributes;
	}
}
