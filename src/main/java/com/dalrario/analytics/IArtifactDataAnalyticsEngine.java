package com.dalrario.analytics;

import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.utils.ClassField;

/**
 * This interface provides the ability to setup an analytical engine for running
 * queries and generating results on top of the artifacts being added to the engine.
 */
public interface IArtifactDataAnalyticsEngine extends IAnalyticalEngine
{ 
	/**
	 * Sets the class fields to be appended in the analytics
	 * @param fields The new class fields to be added to the results
	 */
	public void setAttributeDefinitions (final ClassField fields[]);
	
	/**
	 * Gets the class fields that are added to the results
	 */
	public ClassField[] getAttributeDefinitions ();
    
	/**
	 * Adds the artifact to the data that needs to be analyzed
	 * 
	 * @param artifact The artifact object to add to the engine
	 */
	public void add (final IArtifact artifact);
	
	/**
	 * Removes the artifact from the engine
	 * 
	 * @param artifact The artifact object to remove from the engine
	 */
	public void remove (final IArtifact artifact);
}
