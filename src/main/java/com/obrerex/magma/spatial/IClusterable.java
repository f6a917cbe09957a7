package com.obrerex.magma.spatial;

import com.obrerex.magma.models.util.Coordinate;

/**
 * Something that can be grouped into clusters by its location.
 */
public interface IClusterable {

	/**
	 * The point the item is clustered at.
	 */
	public Coordinate getClusterCoordinate();

	/**
	 * The weight of the item, read from the named attribute.
	 */
	public double getClusterWeight(String clusterWeightAttribute);
}
