/*
 * Holds one cluster: a centre fixed at construction, a member set, and a count and weight that
 * callers set themselves; the count is stored apart from the set, so nothing keeps the two equal.
 */
package com.obrerex.magma.spatial.cluster;

import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.spatial.IClusterResult;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A cluster found by the {@link DistanceClusterer}.
 */
public class ClusterResult implements IClusterResult, Serializable {

	private static final long serialVersionUID = -5311690219573624312L;

	private Coordinate coordinate;
	private int noOfElements;
	private double weight;
	/**
	 * LinkedHashSet keeps members in the order added and drops duplicates; the getter returns this
	 * same set, so callers fill it directly.
	 */
	private Set clusteredElements = new LinkedHashSet();

	public ClusterResult(Coordinate coordinate) {
		this.coordinate = coordinate;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}

	public int getNoOfElements() {
		return noOfElements;
	}

	public void setNoOfElements(int noOfElements) {
		this.noOfElements = noOfElements;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public Set getClusteredElements() {
		return clusteredElements;
	}
}
