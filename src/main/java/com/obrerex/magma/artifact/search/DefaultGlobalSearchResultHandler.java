package com.obrerex.magma.artifact.search;

import com.obrerex.magma.designtime.artifact.IArtifact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A default implementation of the {@link IGlobalSearchResultHandler}.  
 */
public class DefaultGlobalSearchResultHandler implements IGlobalSearchResultHandler {
	//map from "ecoexpmlName_layerName" to artifact results in that layer
	private Map<String, List<IArtifact>> artifactsMap = null;	
	/**
	 * List for the layer currently being searched. It is the same object stored in artifactsMap,
	 * so matches added here appear in the map.
	 */
	private List<IArtifact> artifactsList = null;
	/**
	 * constructs <code> DefaultGlobalSearchResultHandler</code>
	 */
	public DefaultGlobalSearchResultHandler() {}
	
	/*
	 * (non-Javadoc)
	 * @see com.obrerex.magma.artifact.search.IGlobalSearchResultHandler#startedSearch()
	 */
	public void startedSearch() {
		// Each search starts a fresh map, so results from an earlier search are dropped rather
		// than merged.
		this.artifactsMap = new HashMap<String, List<IArtifact>>();		
	}
	/*
	 * (non-Javadoc)
	 * @see com.obrerex.magma.artifact.search.IGlobalSearchResultHandler#beginSearch(java.lang.String, java.lang.String, java.lang.String[])
	 */
	public void beginSearch(String ecoexpmlName, String layerName, String[] searchFields) {
		//create empty list for this layer and put it in the artifactsMap
		artifactsList = new ArrayList<IArtifact>();
		// Key example: "a.ecoexpml" and "roads" give "a.ecoexpml_roads". Searching the same layer
		// again replaces its earlier list.
		this.artifactsMap.put(ecoexpmlName + '_' + layerName, artifactsList);
	}
	/*
	 * (non-Javadoc)
	 * @see com.obrerex.magma.artifact.search.IGlobalSearchResultHandler#endSearch(java.lang.String, java.lang.String, java.lang.String[])
	 */
	public void endSearch(String ecoexpmlName, String layerName, String[] searchFields) {
	}
	/*
	 * (non-Javadoc)
	 * @see com.obrerex.magma.artifact.search.IGlobalSearchResultHandler#matchFound(com.obrerex.magma.designtime.artifact.IArtifact)
	 */
	public void matchFound(IArtifact match) {
		// Requires a prior beginSearch; matches go to the most recently begun layer.
		this.artifactsList.add(match);		
	}
	/*
	 * (non-Javadoc)
	 * @see com.obrerex.magma.artifact.search.IGlobalSearchResultHandler#finishedSearch()
	 */
	public void finishedSearch() {
	}
	/**
	 * Clears in place, so a map already returned by getMatchedArtifactsMap is emptied too.
	 */
	public void clear() {
		if(this.artifactsList != null) { 
			this.artifactsList.clear(); 
		}
		if(this.artifactsMap != null) {
			this.artifactsMap.clear();
		}
	}
	/**
	 * @return the artifactsMap
	 */
	public Map<String, List<IArtifact>> getMatchedArtifactsMap() {
		return artifactsMap;
	}
	
}
