/*
 * Keeps one process-wide list of deployment listeners and relays start, end and error events for a
 * file name to each of them in registration order. Add and remove go through a synchronized list.
 * Each fire method iterates a copy taken at call time, so listeners added or removed during a
 * notification only affect later events. A listener that throws stops delivery to the listeners
 * after it and passes the exception to the caller.
 */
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
		// Both are created once when the class loads, so getInstance never returns null.
		listenersList = Collections.synchronizedList(new ArrayList<IEcosystemDeploymentListener>());
	}

	private EcosystemDeploymentManager()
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
		// Null listeners are ignored; a listener added twice is stored twice and notified twice
		// per event, and one remove drops a single copy.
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
	
	private static List<IEcosystemDeploymentListener> snapshotListeners()
	{
		if (listenersList == null)
		{
			return Collections.emptyList();
		}
		// The copy is built through one toArray call on the synchronized list, which holds its
		// lock only for that call.
		return new ArrayList<IEcosystemDeploymentListener>(listenersList);
	}
	
	public void fireOnDeployStart(final String filename)
	{
		for (IEcosystemDeploymentListener l : snapshotListeners())
		{
			l.onDeployStart(filename);
		}
	}
	
	public void fireOnDeployEnd(final String filename)
	{
		for (IEcosystemDeploymentListener l : snapshotListeners())
		{
			l.onDeployEnd(filename);
		}
	}
	
	public void fireOnDeployError(final String filename, 
			final Throwable t)
	{
		for (IEcosystemDeploymentListener l : snapshotListeners())
		{
			l.onDeployError(filename, t);
		}
	}
}
