/*
 * Clusters cached items that fall inside the camera view and returns the cluster results as rows.
 * Results whose centres lie at the same whole-unit distance from the first result are merged into
 * one. getDataElementValue then exposes each result's coordinate, element count and weight by
 * name.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.util.Cache;
import com.obrerex.magma.spatial.IClusterResult;
import com.obrerex.magma.spatial.IClusterable;
import com.obrerex.magma.spatial.IClusterer;
import com.obrerex.magma.spatial.cluster.ClustererFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusterDataDriver extends BaseGeoDataDriver {

  public static final String DATAELMENT_NO_OF_ELEMENTS = "noOfElements";
  public static final String DATAELMENT_WEIGHT = "weight";
  
  /**
   * 
   * Class constructor
   */
  public ClusterDataDriver(ClusterDataSource datasource) {
    super(datasource);
  }

  /**
   * 
   * @see com.obrerex.magma.datamashup.IEndpoint#getData()
   */
  public List getData() {

    ClusterDataSource dataSource = (ClusterDataSource) getDataSource();
    Object dataObject = Cache.retrieve(dataSource.getCacheKey());
    // Accepts a Collection or a Map's values; anything else counts as no data, so getData returns
    // null.
    Collection data = dataObject instanceof Collection ? (Collection) dataObject : (dataObject instanceof Map ? ((Map) dataObject).values() : null);
    
    int noOfElements = (data == null ? 0 : data.size());
    if (noOfElements == 0) {
      return null;
    }

    Camera camera = getCamera();
    int noOfClusters = dataSource.getNoOfClusters();
    if (noOfClusters <= 0) {
      // A non-positive cluster count falls back to ten clusters.
      noOfClusters = 10;
    }
    IClusterer clusterer = ClustererFactory.getInstance().getDefaultClusterer(noOfClusters, dataSource.getClusterAttributeName());
    IClusterable clusterable = null;
    for (Object o : data) {
      if (o instanceof IClusterable) {
        clusterable = (IClusterable) o;
        // With a camera set, items whose cluster coordinate lies outside it are skipped; without
        // one every item is clustered.
        if (camera != null && !camera.contains(clusterable.getClusterCoordinate())) {
          continue;
        }
        clusterer.add(clusterable);
      }
      else {
        // One item of another type aborts the whole call, even after earlier items were added.
        throw new EHRuntimeException("Data should be of type [" + IClusterable.class.getName() + "]");
      }
    }

    List<IClusterResult> clusterResults = clusterer.getClusterResults();
    noOfElements = (clusterResults == null ? 0 : clusterResults.size());
    if (noOfElements > 0) {
      Map<Double, IClusterResult> borders = new HashMap<Double, IClusterResult>();
      Coordinate coordinate = clusterResults.get(0).getCoordinate();
      Coordinate nextCoordinate = null;
      double borderDistance = 0;
      IClusterResult clusterResult = null;
      IClusterResult existingClusterResult = null;
      for (int index = 0; index < noOfElements; index++) {
        nextCoordinate = clusterResults.get(index).getCoordinate();
        borderDistance = coordinate.getDistance(nextCoordinate);
        // Distances are floored to whole units to form buckets, so results at 12.3 and 12.9 both
        // key 12.0 and merge into one.
        borderDistance = Math.floor(borderDistance);
        existingClusterResult = borders.get(borderDistance);
        clusterResult = clusterResults.get(index);
        if (existingClusterResult == null) {
          borders.put(borderDistance, clusterResult);
        }
        else {
          // Merging mutates the first result in the bucket, and the weight is averaged pairwise:
          // weights 4, 2 and 6 give (2+4)/2 = 3, then (6+3)/2 = 4.5, not the mean 4.
          existingClusterResult.setNoOfElements(clusterResult.getNoOfElements() + existingClusterResult.getNoOfElements());
          existingClusterResult.setWeight((clusterResult.getWeight() + existingClusterResult.getWeight()) / 2.0);
          if (existingClusterResult.getClusteredElements() != null) {
            existingClusterResult.getClusteredElements().addAll(clusterResult.getClusteredElements());
          }
        }
      }
      // The list is replaced only when some merge happened, and it then follows the hash map's
      // order rather than the clusterer's.
      if (borders.size() < noOfElements) {
        clusterResults = Arrays.asList(borders.values().toArray(new IClusterResult[borders.size()]));
      }
    }
    return clusterResults;
  }

  @Override
  public Object getDataElementValue(String dataElementName, Object data) {
    if (data != null && dataElementName != null && data instanceof IClusterResult) {
      IClusterResult clusterResult = (IClusterResult) data;
      // Names match case-insensitively; other names, or data that is not a cluster result, give
      // null.
      if (BaseGeoDataSource.COORDINATES_DATAELEMENT.equalsIgnoreCase(dataElementName)) {
        return clusterResult.getCoordinate();
      }
      if (DATAELMENT_NO_OF_ELEMENTS.equalsIgnoreCase(dataElementName)) {
        return clusterResult.getNoOfElements();
      }
      if (DATAELMENT_WEIGHT.equalsIgnoreCase(dataElementName)) {
        return clusterResult.getWeight();
      }
    }
    return null;
  }

}
