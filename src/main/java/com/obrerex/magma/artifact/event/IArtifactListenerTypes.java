/*
 * Holds a shared string constant naming the camera event type.
 */
package com.obrerex.magma.artifact.event;

public interface IArtifactListenerTypes {

	public static final String CAMERA_EVENT = "CameraEvent";

}
