/*
 * Artifact-typed operations over the generic IIndexer, returning IGeoArtifact objects instead of
 * ids, plus deleteAll to empty the index.
 */
package com.dalrario.spatial.index;

import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.magma.spatial.IIndexer;

public interface IArtifactIndexer extends IIndexer {

	public void create(IGeoArtifact indexable);

	public void delete(IGeoArtifact indexable);

	public IGeoArtifact[] nearestArtifacts(IBoundingBox boundingBox, int entryNum);

	public IGeoArtifact nearestArtifact(IBoundingBox boundingBox);

	public IGeoArtifact[] searchArtifacts(IBoundingBox boundingBox);

	public IGeoArtifact[] searchArtifacts(IGeoArtifact indexable);
	
	public void deleteAll();
}
