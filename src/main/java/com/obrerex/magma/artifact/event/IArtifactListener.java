package com.obrerex.magma.artifact.event;

/**
 * Base artifact listener which all artifact event listeners must extend from.
 */
public interface IArtifactListener {

	/**
	 * Specifies the type of this listener.
	 * 
	 */
	public String getType();

	/**
	 * Called when an artifact event occurs.
	 * 
	 * @param artifactEvent
	 *            The artifactEvent that occurred. This object is typed
	 *            simplified to avoid proliferation of interface types due to
	 *            Java type parameterization limitations.
	 */
	public void eventOccurred(IArtifactEvent artifactEvent);
}
