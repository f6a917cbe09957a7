package com.obrerex.magma.entrypoint;

import com.obrerex.magma.server.Session;
import com.obrerex.util.Logger;

import java.util.Map;

/**
 * Synchronous Implementation.
 * 
 * This class has the presentable methods for the presentation layer like Session Objects and other Methods.
 * 
 * This Provides a parent object using which synchronous methods can be invoked from the presentation layer.
 * 
 * Importantly during the run phase we should always call finished() and handle the errors using
 * errorOccured(ReceipeExecutionException);
 * 
 * On pre-cursor, any process that leads to Initiation should be handled using started() and following which we should include,
 * run() method.
 * 
 * At the end of the actual process handled in any of these following method should call finished() method to finish the service.
 * Any conditions like Polling sub-systems can call finished().
 */

public abstract class SynchronousParent implements ICallableDelegate{
	/**
	 * Active Session Object used for handling services.
	 */
	protected Session session;
	/**
	 * Guid of the registered session.
	 */
	protected String sessionId;
	/**
	 * value objects from the map are stored in this transient behavior.
	 */
	protected Map parameters;

	/**
	 * @return the session
	 */
	public Session getSession() {
		return session;
	}

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.ICallableDelegate#errorOccured(com.obrerex.magma.entrypoint.ReceipeExecutionException)
	 */
	public void errorOccured(ReceipeExecutionException e) {
		// State 4 marks an error. Throws NullPointerException if no session is registered.
		getSession().setState(4);		
	}
	/**
	 * forces the session to move to the RUNNING state.
	 */
	public void started() {
		getSession().setState(2);
	}
	/**
	 * Used to Queue the current service.
	 */
	public void queued() {
		getSession().setState(1);
	}
	/**
	 * Used to mark the synchronous action finished. This method should not be opened unless a sub called Polling uses this method.
	 * Recommended to have a finished call at the end of the run method.
	 */
	public void finished() {
		// Sets state 3 only; the session is left in SessionStack.
		getSession().setState(3);
	}
	/**
	 * This is load and go method for any synchronous actions. It marks the session as running, runs the action and marks it finished. 
	 * @param hashtable - a map of value objects(parmeters) supplied by the services when live process was invoked.
	 * @throws ReceipeExecutionException - when there is an error in the canvas.
	 */
	public void execute(Map hashtable) throws ReceipeExecutionException {
		// Order: running, store parameters, run, finished. Any Exception, runtime ones included,
		// is wrapped, marked as state 4 and rethrown. With no session, started() throws, and
		// errorOccured() throws again inside the catch, so a NullPointerException reaches the
		// caller instead.
		try{
			started();
			if(Logger.isDebugEnabled(SynchronousParent.class)){
				Logger.debug("Session marked as busy... "+session.getGuid(),SynchronousParent.class);
			}
			// Stored before run() so that run can read the parameters through getParameters().
			this.parameters = hashtable;
			run();
			finished();
			if(Logger.isDebugEnabled(SynchronousParent.class)){
				Logger.debug("Session marked as finished..."+session.getGuid(),SynchronousParent.class);
			}
		} catch(Exception e){
			ReceipeExecutionException ree = new ReceipeExecutionException(e);
			errorOccured(ree);
			throw ree;
		}
	}

	/**
	 * @param session the session to set
	 */
	public void setSession(Session session) {
		this.session = session;
		// A null session clears session but leaves the last sessionId in place.
		if(session != null){
			this.sessionId = session.getGuid();
		}
	}

	/**
	 * @param session the session to register
	 */
	public void registerSession(Session session) {
		setSession(session);
	}
	
	protected Map getParameters(){
		return parameters;
	}

}
