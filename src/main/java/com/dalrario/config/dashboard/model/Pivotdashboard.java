/*
 * Extends the shared attribute dashboard type with two references: the dimension attributes that
 * lay out the pivot and the aggregate attributes computed in it. Both start null and are held by
 * reference, as the setters only assign them.
 */
package com.dalrario.config.dashboard.model;

/**
 * Pivot table over dimension attributes with aggregated measures.
 */
public class Pivotdashboard extends Baseattributedashboardtype {

	private static final long serialVersionUID = 7550974724718179490L;

	private Dimensionattributes dimensionattributes;
	private Aggregateattributes aggregateattributes;

	public Dimensionattributes getDimensionattributes() {
		return dimensionattributes;
	}

	public void setDimensionattributes(Dimensionattributes dimensionattributes) {
		this.dimensionattributes = dimensionattributes;
	}

	public Aggregateattributes getAggregateattributes() {
		return aggregateattributes;
	}

	public void setAggregateattributes(Aggregateattributes aggregateattributes) {
		this.aggregateattributes = aggregateattributes;
	}
}
