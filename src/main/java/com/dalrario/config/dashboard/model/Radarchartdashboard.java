/*
 * Extends the shared attribute dashboard type with three attribute names and an aggregate choice
 * for a radar chart. The names pick the attribute that forms the axes, the attribute whose values
 * are plotted and the attribute that groups them. The aggregate type says how the values in a
 * group are combined.
 */
package com.dalrario.config.dashboard.model;

import com.dalrario.config.dashboard.model.types.AggregatetypeType;

/**
 * Radar chart: one axis per category value, the data aggregated per group.
 */
public class Radarchartdashboard extends Baseattributedashboardtype {

	private static final long serialVersionUID = -4182390462077457475L;

	private String axiscategoryattribute;
	private String dataattribute;
	private String groupbyattribute;
	/**
	 * Null until set; otherwise it is one of the AggregatetypeType constants, such as AVG or
	 * COUNT.
	 */
	private AggregatetypeType aggregatetype;

	public String getAxiscategoryattribute() {
		return axiscategoryattribute;
	}

	public void setAxiscategoryattribute(String axiscategoryattribute) {
		this.axiscategoryattribute = axiscategoryattribute;
	}

	public String getDataattribute() {
		return dataattribute;
	}

	public void setDataattribute(String dataattribute) {
		this.dataattribute = dataattribute;
	}

	public String getGroupbyattribute() {
		return groupbyattribute;
	}

	public void setGroupbyattribute(String groupbyattribute) {
		this.groupbyattribute = groupbyattribute;
	}

	public AggregatetypeType getAggregatetype() {
		return aggregatetype;
	}

	public void setAggregatetype(AggregatetypeType aggregatetype) {
		this.aggregatetype = aggregatetype;
	}
}
