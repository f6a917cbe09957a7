package com.obrerex.magma.spatial;

import java.util.List;

/**
 * Groups items into clusters by location.
 */
public interface IClusterer {

	public void add(IClusterable clusterable);

	/**
	 * The clusters of the items added so far.
	 */
	public List<IClusterResult> getClusterResults();
}
