package com.obrerex.magma.datamashup;

/**
 * Data Source for retrieving clustered data.
 *
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ClusterDataSource extends BaseGeoDataSource {

	private static final long serialVersionUID = -7668916880936417306L;

	/** the attribute on which the clustering should happen */
	private String clusterAttributeName;

	/** no of clusters required */
	private int noOfClusters;
	
	private String cacheKey;
	
	public String getClusterAttributeName() {
		return clusterAttributeName;
	}

	public void setClusterAttributeName(String clusterAttributeName) {
		this.clusterAttributeName = clusterAttributeName;
	}

	public int getNoOfClusters() {
		return noOfClusters;
	}

	public void setNoOfClusters(int noOfClusters) {
		this.noOfClusters = noOfClusters;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}	
}
