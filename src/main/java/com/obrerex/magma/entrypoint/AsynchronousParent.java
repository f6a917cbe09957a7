package com.obrerex.magma.entrypoint;

import com.obrerex.magma.server.Session;
import com.obrerex.util.Logger;

import java.util.Map;

/**
 * This is a Abstract Class Provided for AsyncTemplate Class. This OO like parent child relationship, it is easier to implement any Asynchronoous
 * Methods. 
 *
 */
public abstract class AsynchronousParent implements IAsyncCallableDelegate {
	/**
	 * This one to map the asynchronous process with the session object which forms the session under which the process was invoked..
	 */
	private Session session;

	/**
	 * @return the session
	 */
	public Session getSession() {
		return session;
	}

	/**
	 * @param session the session to set
	 */
	public void setSession(Session session) {
		this.session = session;
	}

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.ICallableDelegate#errorOccured(com.obrerex.magma.entrypoint.ReceipeExecutionException)
	 */
	public void errorOccured(ReceipeExecutionException e) {
		// States used in this class: queued 1, started 2, finished 3, error 4. With no registered
		// session, this throws NullPointerException.
		getSession().setState(4);		
	}

	/**
	 * forces the session to move to the RUNNING state.
	 */
	public void started() {
		getSession().setState(2);
	}

	public void registerSession(Session session) {
		/**
		 *  Initial Phase to add the any processing entity to the Session Object. 
		 */
		setSession(session);
	}
	
	public void queued() {
		/**
		 * Used to Queue the current asynchronous running action.
		 */
		getSession().setState(1);
	}
	
	public void finished() {
		/**
		 * Used to mark any asynchronous running action finished.
		 */
		getSession().setState(3);
		// Only the asynchronous finish removes the session from SessionStack; the synchronous
		// parent does not.
		SessionStack.dequeue(getSession());
	}
	
	/**
	 * The session is checked before queued() runs, so an unregistered session fails here
	 * with ReceipeExecutionException. The two reflection exceptions are wrapped with their cause kept.
	 */
	public void execute(Map hashtable) throws ReceipeExecutionException{
		/**
		 * This is load and go method for any asynchronous actions. It forces any action to move to QUEUED MODE. 
		 */
		try {
			if(getSession() == null)
				throw new ReceipeExecutionException("Session not registered yet");
			queued();
			executeAsync(hashtable);
		} catch (ReceipeExecutionException e) {
			throw e;
		} catch (InstantiationException e) {
			throw new ReceipeExecutionException(e);
		} catch (IllegalAccessException e) {
			throw new ReceipeExecutionException(e);
		}
	}
	
	/**
	 * The Actual process using which asynchronous action is started/invoked. This method should not be explicitly invoked
	 * on the objects which extend from this class.
	 * @param hashTable a map of value objects/parmeters supplied by the services when live process was invoked.
	 * @throws ReceipeExecutionException when the session is not registered yet.
	 * @throws InstantiationException when there is an instantiating class by .newInstance()
	 * @throws IllegalAccessException when there is an access error occurs.
	 */
	@SuppressWarnings("unchecked")
	public void executeAsync(Map hashTable) throws ReceipeExecutionException, InstantiationException, IllegalAccessException{
		Logger.info("Starting MessageLoop thread",AsynchronousParent.class);
		//Checks if the session and other elements are registered for the live preview.
		if(session == null)
			throw new ReceipeExecutionException("Session not registered yet");
		// Repeats state 1, which queued() has already set when called through execute.
		session.setState(1);
		// Creates a fresh object of the runtime subclass through its no-argument constructor.
		// Without an accessible one, this throws InstantiationException or IllegalAccessException.
		// Fields set on this object are not copied; the copy only gets the session, this as
		// source, and the map.
		IAsyncCallableDelegate asyncCallableDelegae = (IAsyncCallableDelegate) getClass().newInstance();
		asyncCallableDelegae.registerSession(session);
		asyncCallableDelegae.callBack(this,hashTable);
		// run() executes on the copy in a new thread, and this method returns at once.
		new Thread(asyncCallableDelegae).start();
	}
}
