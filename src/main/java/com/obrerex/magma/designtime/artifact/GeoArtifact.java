/*
 * A concrete artifact type that adds nothing to BaseGeoArtifact but its serialization id.
 */
package com.obrerex.magma.designtime.artifact;

public class GeoArtifact extends BaseGeoArtifact {

    private static final long serialVersionUID = -5841032884758924199L;
}
