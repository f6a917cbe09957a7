/*
 * Keeps a SpatialIndexer and a GUID-to-artifact map in step. The inherited nearest and search
 * return ids, and the map turns them back into artifacts. create and delete update both
 * structures, so indexing through other inherited methods leaves ids that resolve to null.
 */
package com.dalrario.spatial.index;

import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.magma.spatial.IIndexable;
import com.obrerex.magma.spatial.index.SpatialIndexer;

import java.util.HashMap;
import java.util.Map;

public class ArtifactSpatialIndexer extends SpatialIndexer implements
		IArtifactIndexer {
	private Map<String, IGeoArtifact> artifactsMap = new HashMap<String, IGeoArtifact>();

	@Override
	public void create(IGeoArtifact artifact) {
		if (artifact != null) {
			super.create(artifact);
			// Keyed by GUID, so a second artifact with the same GUID replaces the first in the
			// map.
			this.artifactsMap.put(artifact.getGuid(), artifact);
		}
	}

	@Override
	public void delete(IGeoArtifact artifact) {
		if (artifact != null) {
			super.delete(artifact);
			this.artifactsMap.remove(artifact.getGuid());
		}
	}

	@Override
	public IGeoArtifact[] nearestArtifacts(IBoundingBox boundingBox,
			int entryNum) {
		String[] artifactIds = super.nearest(boundingBox, entryNum);
		return this.getArtifacts(artifactIds);
	}

	/**
	 * A null id array gives an empty result; ids missing from the map give null elements.
	 */
	private IGeoArtifact[] getArtifacts(String[] artifactIds) {
		int count = artifactIds == null ? 0 : artifactIds.length;
		IGeoArtifact[] artifacts = new IGeoArtifact[count];
		for (int i = 0; i < count; i++) {
			artifacts[i] = this.artifactsMap.get(artifactIds[i]);
		}
		return artifacts;
	}

	@Override
	public IGeoArtifact nearestArtifact(IBoundingBox boundingBox) {
		String artifactId = super.nearest(boundingBox);
		// Returns null when the nearest id is not in the map.
		return this.artifactsMap.get(artifactId);
	}

	@Override
	public IGeoArtifact[] searchArtifacts(IBoundingBox boundingBox) {
		return this.getArtifacts(super.search(boundingBox));
	}

	@Override
	public IGeoArtifact[] searchArtifacts(IGeoArtifact artifact) {
		return this.getArtifacts(super.search(artifact));
	}
	
	/**
	 * Removes every mapped artifact from the inherited index before clearing the map, so both end
	 * empty.
	 */
	public void deleteAll() {
		if(artifactsMap != null){
			for (IIndexable indexable : artifactsMap.values()) {
				super.delete(indexable);
			}
			artifactsMap.clear();
		}		
	}

}
