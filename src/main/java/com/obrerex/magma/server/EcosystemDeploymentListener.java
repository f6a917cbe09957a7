package com.obrerex.magma.server;

import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;

/**
 * A basic implementation of the IEcosystemDeploymentListener.
 *
 */
public class EcosystemDeploymentListener implements IEcosystemDeploymentListener
{
	/**
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = -7845907906899804801L;

	/**
	 * @see com.obrerex.magma.server.IEcosystemDeploymentListener#onDeployEnd(java.lang.String)
	 */
	public void onDeployEnd(final String filename)
	{
		try
		{
			//Refresh the ecoexpml deployer
			EcoexpmlManager.getInstance().refresh(filename);
		}
		catch (Throwable t)
		{
			Logger.error("Error [" + t.getLocalizedMessage() + "] occurred in onDeployEnd() for [" + filename + "]",
					EcosystemDeploymentManager.class, t);
		}
	}
	
	/**
	 * Removes the reflection cached data.
	 * 
	 * @param file
	 */
	private void removeReflectionCache(final String file)
	{
		// Clear all the reflection information
		ReflectionUtilsWrapper.getInstance().clearAll();
	}

	/**
	 * @see com.obrerex.magma.server.IEcosystemDeploymentListener#onDeployError(java.lang.String, java.lang.Throwable)
	 */
	public void onDeployError(final String filename, final Throwable t)
	{
		//For now, nothing to implement
	}

	/**
	 * @see com.obrerex.magma.server.IEcosystemDeploymentListener#onDeployStart(java.lang.String)
	 */
	public void onDeployStart(final String filename)
	{
		//For now, nothing to implement
	}
}
