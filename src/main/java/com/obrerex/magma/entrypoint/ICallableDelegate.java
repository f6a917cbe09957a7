package com.obrerex.magma.entrypoint;

import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.server.Session;

import java.util.Map;

/**
 * Extends Runnable so that a delegate can be handed straight to a Thread. Implementations in this
 * package map phases to session states: queued 1, started 2, finished 3, error 4.
 */
public interface ICallableDelegate extends Runnable {
	
	/**
	 * Session object which is related to preview life process that invoked the interface.
	 * @param session the session to set
	 */
	public void registerSession(Session session);
	
	/**
	 * Literal process using which any live processing is executed.
	 * @param hashtable - a map of value objects/parmeters supplied by the services.
	 * @throws ReceipeExecutionException when there is an error in the canvas.
	 */
	public void execute(Map hashtable) throws ReceipeExecutionException;

	/**
	 * Sets the state of the live preview..
	 * @param state is an int value denoting the state of live preview
	 */
	public void setState(int state);

	/**
	 * A process/method fired when a live preview service has been started.
	 */
	public void started();
	/**
	 * A process/method fired when a live preview is queued.
	 */
	public void queued();
	/**
	 * A process/method fired when a live preview is finished.
	 */
	public void finished();
	
	/**
	 * @return geo canvas associated with Artifact.
	 */
	public GeoCanvas getGeoCanvas();
	/**
	 * Hands the calling delegate and its parameters to this delegate.
	 * @param everything the calling delegate
	 */
	public void callBack(ICallableDelegate everything,
			Map hashtable) throws ReceipeExecutionException;
	/**
	 * If any Invocation exception occurs, this error is used to fire any error state associated with this.
	 * @param e - An encoded {ReceipeExecutionException} representing a particular error in the Geo Canvas.
	 */
	public void errorOccured(ReceipeExecutionException e);
	
}
