package com.obrerex.magma.spatial;

import com.obrerex.magma.models.util.Coordinate;

import java.util.Set;

/**
 * One cluster: its centre, its members and their weight.
 */
public interface IClusterResult {

	public Coordinate getCoordinate();

	public int getNoOfElements();

	public void setNoOfElements(int noOfElements);

	/**
	 * The mean weight of the members.
	 */
	public double getWeight();

	public void setWeight(double weight);

	/**
	 * The {@link IClusterable} members.
	 */
	public Set getClusteredElements();
}
