/*
 * Callback contract for data loaded and data initialized notifications.
 */
package com.obrerex.magma.artifact.event;

public interface IDataListener {
	
	void dataLoaded(IArtifactEvent event);

	void dataInitialzed(IArtifactEvent event);

}
