package com.obrerex.magma.spatial.cluster;

import com.obrerex.magma.spatial.IClusterer;

/**
 * Makes clusterers.
 */
public final class ClustererFactory {

	private static final ClustererFactory INSTANCE = new ClustererFactory();

	private ClustererFactory() {
	}

	public static ClustererFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * A new clusterer that groups by distance into at most the given number of clusters,
	 * weighing the items by the named attribute.
	 */
	public IClusterer getDefaultClusterer(int noOfClusters, String clusterWeightAttribute) {
		return new DistanceClusterer(noOfClusters, clusterWeightAttribute);
	}
}
