/*
 * Concrete artifact that adds nothing to BaseArtifact, so it can be instantiated directly.
 */
package com.obrerex.magma.designtime.artifact;

public class Artifact extends BaseArtifact {
    private static final long serialVersionUID = -1088971518455314129L;

    
}
