package com.obrerex.magma.artifact.event;

import com.obrerex.magma.designtime.artifact.IArtifact;

/**
 * Callbacks for changes to the artifacts of a layer. Updates pass both the replaced and the
 * replacing artifact.
 */
public interface IArtifactLayerListener {

	// fired when the artifact has been added to the layer
	void artifactAdded(IArtifact artifact);

	// fired when the artifact has been updated
	void artifactUpdated(IArtifact oldArtifact, IArtifact newArtifact);
	
	// fired when the artifact has been removed
	void artifactRemoved(IArtifact artifact);
	
	// fired when the artifacts have been added
	void artifactsAdded(IArtifact[] artifact);

}
