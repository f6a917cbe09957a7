package com.obrerex.magma.artifact.event;

/**
 * All events in Artifact environment will extend from this interface.
 */
public interface IArtifactEvent {

	/** Returns the source object of the Event. */
	public Object getSource();
}
