/*
 * Holds a named numeric value together with the kind of aggregation applied to it, kept as an
 * AggregateType. The private int-based constructor and accessors translate between that type and
 * its position in AggregateType.values(), so the aggregation kind can also be read and written as
 * a plain index.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.data.AggregateType;

import java.io.Serializable;

public class AggregatedArtifactAttribute implements Serializable {
    private static final long serialVersionUID = 1307884730490866327L;

    public static final int AGGREGATE_TYPE_AVG = 0;
    public static final int AGGREGATE_TYPE_SUM = 1;
    public static final int AGGREGATE_TYPE_MAX = 2;
    public static final int AGGREGATE_TYPE_MIN = 3;

    
    private String name;
    private double value;
    
    private AggregateType aggregateType;
    
    @SuppressWarnings("unused")
    private AggregatedArtifactAttribute(String name, int aggregationType) {
    	// An index outside 0..values().length-1 yields a null type instead of throwing; for
    	// example -1 gives null.
    	this(name,(aggregationType < 0 || aggregationType > ((AggregateType.values()).length-1) ) ? null : AggregateType.values()[aggregationType]);
    }
    
    public AggregatedArtifactAttribute(String name, AggregateType aggregateType) {
    	// value is not set here, so it stays 0.0 until setValue is called.
    	this.aggregateType = aggregateType;
        this.name = name;
    }
    
    public AggregateType getAggregateType() {
    	return aggregateType;
    }
    
    public void setAggregateType(AggregateType aggregateType) {
    	this.aggregateType = aggregateType;
    }
    
    @SuppressWarnings("unused")
	private int getAggreationType() {
    	// A null type is reported as -1, which the int setter and constructor map back to null.
    	return aggregateType == null ? -1 : AggregateType.getIndex(aggregateType.toString());
    }
    
    @SuppressWarnings("unused")
	private void setAggreationType(int aggregationType) {
    	this.aggregateType = (aggregationType < 0 || aggregationType > ((AggregateType.values()).length-1) ) ? null :  AggregateType.values()[aggregationType];
    }
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public double getValue() {
        return value;
    }
    public void setValue(double value) {
        this.value = value;
    }

    
}
