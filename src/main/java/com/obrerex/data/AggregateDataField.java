package com.obrerex.data;

/**
 * A field summarised by an aggregation, e.g. the maximum of "speed".
 */
public class AggregateDataField extends DataField {

	private AggregateType aggregateType;

	public AggregateDataField(String name, Class type, AggregateType aggregateType) {
		super(name, type);
		this.aggregateType = aggregateType;
	}

	public AggregateType getAggregateType() {
		return aggregateType;
	}
}
