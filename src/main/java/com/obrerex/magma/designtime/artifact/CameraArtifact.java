/*
 * Camera artifact that adds no fields or behaviour to BaseArtifact.
 */
package com.obrerex.magma.designtime.artifact;

public class CameraArtifact extends BaseArtifact {

	public CameraArtifact() {

	}
}
