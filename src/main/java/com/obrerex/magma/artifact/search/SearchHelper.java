package com.obrerex.magma.artifact.search;

import com.obrerex.conversion.ConversionUtils;
import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.util.BoundingBoxUtils;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.util.StringUtils;
import com.dalrario.spatial.index.IArtifactIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class that can be used to search the rendered artifacts.
 */
public class SearchHelper {

	/**
	 * Returns geo artifacts with in maxCount and maxDistance (in meters) from the given artifact.
	 * The returned artifacts will be ordered by ascending distance.
	 * 
	 * @param ecoexpmlName
	 * @param layerName
	 * @param artifact
	 * @param maxCount
	 * @param maxDistance
	 * @return
	 */
	public static Map<IGeoArtifact, Double> nearest(String ecoexpmlName, String layerName, IGeoArtifact artifact, int maxCount, double maxDistance) {
		// Distances are in meters and results are sorted.
		return nearest(ecoexpmlName, layerName, artifact, maxCount, maxDistance, null);
	}
	
	/**
	 * Returns geo artifacts with in maxCount and maxDistance (in units specified) from the given artifact.
	 * The returned artifacts will be ordered by ascending distance.
	 * 
	 * @param ecoexpmlName
	 * @param layerName
	 * @param artifact
	 * @param maxCount
	 * @param maxDistance
	 * @param units
	 * @return
	 */
	public static Map<IGeoArtifact, Double> nearest(String ecoexpmlName, String layerName, IGeoArtifact artifact, int maxCount, double maxDistance,
			String units) {
		return nearest(ecoexpmlName, layerName, artifact, maxCount, maxDistance, units, true);
	}
	
	/**
	 * Returns geo artifacts with in maxCount and maxDistance (in units specified) from the given artifact.
	 * If sort is true, then returned artifacts will be ordered by ascending distance.
	 * 
	 * @param ecoexpmlName
	 * @param layerName
	 * @param artifact the input artifact whose neighbors are to be identified
	 * @param maxCount the maximum neighboring artifacts to return
	 * @param maxDistance the maximum distance within which should the neighoring artifacts be located from the given artifact
	 * @param units units of maxDistance. If null, then maxDistance is in meters
	 * @param sort If true, then the returned artifacts are sorted by ascending distance from the given artifact.
	 * @return
	 */
	public static Map<IGeoArtifact, Double> nearest(String ecoexpmlName, String layerName, IGeoArtifact artifact, int maxCount, double maxDistance,
			String units, boolean sort) {
		Map<IGeoArtifact, Double> result = null;
		// Candidates are capped at maxCount before the distance filter, so fewer than maxCount may
		// remain.
		List<IGeoArtifact> nearest = nearest(ecoexpmlName, layerName, artifact, maxCount);
		int nearestCount = nearest == null ? 0 : nearest.size();
		if(nearestCount > 0) {
			double minDistance = 0;
			double maximumDistance = maxDistance;
			if(!StringUtils.isNull(units)) {
				// The limit is converted to meters once, since getDistance results are treated as
				// meters.
				maximumDistance = ConversionUtils.convertToMeters(maxDistance, units);
			}
			for(int i = 0; i < nearestCount; ++i) {
				IGeoArtifact current = nearest.get(i);
				double distance = current.getDistance(artifact);
				// Candidates beyond the limit are skipped. Every candidate is examined, since
				// bounding box order may differ from getDistance order.
				if(distance <= maximumDistance) {
					if(result == null) {
						// Created lazily, so when no candidate is within range the result is null,
						// not an empty map.
						result = new LinkedHashMap<IGeoArtifact, Double>();
					}
					if(!StringUtils.isNull(units)) {
						// Returned distances are converted back into the caller's units; only the
						// comparison uses meters.
						distance = ConversionUtils.convertFromMeters(distance, units);
					}
					result.put(nearest.get(i), distance);
				} else {
					continue;
				}
			}			
		}
		
		// Candidates are ordered by bounding box nearness, which may differ from getDistance.
		// Sorting puts the entries in order of the stored distance.
		if(sort && (result != null)) {
			List<Map.Entry<IGeoArtifact, Double>> entries = new ArrayList<Map.Entry<IGeoArtifact,Double>>(result.entrySet());
			Collections.sort(entries, new Comparator<Map.Entry<IGeoArtifact, Double>>() {
				public int compare(Map.Entry<IGeoArtifact, Double> a, Map.Entry<IGeoArtifact, Double> b) {
					// Ties compare equal, and Collections.sort is stable, so tied entries keep
					// their candidate order.
					return (a.getValue().equals(b.getValue()) ? 0 : (a.getValue() > b.getValue() ? 1 : -1));
				}
			}) ;
			// Clearing and reinserting into the same LinkedHashMap rebuilds its iteration order in
			// sorted order.
			result.clear();
			for(Map.Entry<IGeoArtifact, Double> entry : entries) {
				result.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}
	
	/**
	 * Returns artifacts in scene that are inside the specified camera
	 * 
	 * @param camera the input camera in which all artifacts have to be picked
	 * @return the list of artifacts inside the specified camera
	 */
	public static List<IGeoArtifact> inside(String ecoexpmlName, String layerName, Camera camera) {
		// Returns null for a null camera, for a layer with no indexer, or when the indexer returns
		// null.
		List<IGeoArtifact> result = null;
		if(camera != null) {
			IArtifactIndexer artifactIndexer = ArtifactCanvas.getArtifactIndexer(ecoexpmlName, layerName);
			if(artifactIndexer != null) {			
				// The camera's bounding box is the search region.
				IGeoArtifact[] artifacts = artifactIndexer.searchArtifacts( BoundingBoxUtils.getBoundingBox(camera));
				// Arrays.asList wraps the array, so the returned list has a fixed size.
				result = artifacts == null ? null : Arrays.asList(artifacts);
			}
		}
		return result;
	}
	
	/**
	 * Returns artifacts in scene that are inside the specified box
	 * 
	 * @param box the input bounding box in which all artifacts have to be picked
	 * @return the list of artifacts inside the specified box
	 */
	public static List<IGeoArtifact> inside(String ecoexpmlName, String layerName, IBoundingBox box) {
		// Returns null for a null box, for a layer with no indexer, or when the indexer returns
		// null.
		List<IGeoArtifact> result = null;
		if(box != null) {
			IArtifactIndexer artifactIndexer = ArtifactCanvas.getArtifactIndexer(ecoexpmlName, layerName);
			if(artifactIndexer != null) {			
				IGeoArtifact[] artifacts = artifactIndexer.searchArtifacts(box);
				result = artifacts == null ? null : Arrays.asList(artifacts);
			}
		}
		return result;
	}
	
	/**
	 * Returns nearest artifacts to the given bounding box, upto maximum of maxCount. 
	 * If two or more neighbors have same distance, the selection of artifact is arbitrary.
	 * 
	 * @param ecoexpmlName
	 * @param layerName
	 * @param box
	 * @param maxCount
	 * @return list of nearest artifacts ordered by their distance (ascending)
	 */
	public static List<IGeoArtifact> nearest(String ecoexpmlName, String layerName, IBoundingBox box, int maxCount) {
		List<IGeoArtifact> result = null;
		if(box != null) {
			IArtifactIndexer artifactIndexer = ArtifactCanvas.getArtifactIndexer(ecoexpmlName, layerName);
			if(artifactIndexer != null) {			
				// maxCount is passed to the indexer unchanged.
				IGeoArtifact[] artifacts = artifactIndexer.nearestArtifacts(box, maxCount);
				result = artifacts == null ? null : Arrays.asList(artifacts);
			}
		}
		return result;
	}
	
	/**
	 * Returns nearest artifacts to the bounding box of the given artifact, upto maximum of maxCount. 
	 * If two or more neighbors have same distance, the selection of artifact is arbitrary.
	 * 
	 * @param ecoexpmlName
	 * @param layerName
	 * @param artifact
	 * @param maxCount
	 * @return list of nearest artifacts ordered by their distance (ascending)
	 */
	public static List<IGeoArtifact> nearest(String ecoexpmlName, String layerName, IGeoArtifact artifact, int maxCount) {
		List<IGeoArtifact> result = null;
		// A null artifact gives null; otherwise its bounding box is the query.
		if(artifact != null) {
			return nearest(ecoexpmlName, layerName, artifact.getBoundingBox(), maxCount);	
		}
		return result;
	}
}
