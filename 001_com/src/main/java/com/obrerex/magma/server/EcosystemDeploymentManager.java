package com.obrerex.magma.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Notifies the registered listeners about ecosystem deployment events.
 */
public final class EcosystemDeploymentManager 
{
	private static EcosystemDeploymentManager instance;
	
	private static List<IEcosystemDeploymentListener> listenersList;

	static
	{
		instance = new EcosystemDeploymentManager();
		listenersList = Collections.synchronizedList(new ArrayList<IEcosystemDeploymentListener>());
	}

	private void EcosystemDeploymentManager()
	{
	}

	/**
	 * 
	 * @return the shared instance
	 */
	public static EcosystemDeploymentManager getInstance()
	{
		return instance;
	}
	
	/**
	 * 
	 * @param l
	 */
	public void addListener(final IEcosystemDeploymentListener l)
	{
		if (l != null && listenersList != null)
		{
			listenersList.add(l);
		}
	}
	
	/**
	 * 
	 * @param l
	 */
	public void removeListener(final IEcosystemDeploymentListener l)
	{
		if (l != null && listenersList != null)
		{
			listenersList.remove(l);
		}
	}
	
	public void fireOnDeployStart(final String filename)
	{
		for (int i = 0, il = (listenersList == null ? 0 : listenersList.size()); i < il; i++)
		{
			listenersList.get(i).onDeployStart(filename);
		}
	}
	
	public void fireOnDeployEnd(final String filename)
	{
		for (int i = 0, il = (listenersList == null ? 0 : listenersList.size()); i < il; i++)
		{
			listenersList.get(i).onDeployEnd(filename);
		}
	}
	
	public void fireOnDeployError(final String filename, 
			final Throwable t)
	{
		for (int i = 0, il = (listenersList == null ? 0 : listenersList.size()); i < il; i++)
		{
			listenersList.get(i).onDeployError(filename, t);
		}
	}
}
