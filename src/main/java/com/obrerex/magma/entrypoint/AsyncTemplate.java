package com.obrerex.magma.entrypoint;

import com.obrerex.magma.models.GeoCanvas;

import java.util.Date;
import java.util.Map;

/**
 * This class is an Example Implementation for An Asynchronous Class.
 * 
 * Any Asynchronous Method in classe the Artifact Should be extended from AsynchronousParent.
 * 
 * This interface has a method called execute(Map hashtable) which is a method inherited from AsynchronousParent.
 * 
 * AsynchronousParent also provides asynchronous handling and state management for the callableDelegate.
 * 
 * Some of the Important Members from AsynchronousParent are:-
 * 
 * 1. Session  session; -- This gives the information about the current session under which the method is executed.
 * 2. void queued() {} -- Represents the Queued phase of the asynchronous action.
 * 3. void started() {} -- Represents the Started Phase of the asynchronous action.
 * 4. void finished() {} -- Represents the Finished Phase of the asynchronous action.
 * 
 * This Interface also allows to perform CallBacks.
 * 
 * The Entry Point for this process is the call to the execute(Map hashtable) from AsynchronousParent.
 * 
 * Once executed, the parent should asynchronously call run() which should be implemented somewhere in this class..
 * 
 * At the end of a run method, finished() method should always be called to indicate the isRunning is finished.
 * 
 * Infact callBack has not been used here but this can also be used for invoking a callableDelegate.
 * 
 */
public class AsyncTemplate extends AsynchronousParent {
	/**
	 * The delegate that handed work to this instance; filled by either callBack overload.
	 */
	private IAsyncCallableDelegate source;
	private Map parameters;
	/**
	 * Accepts only asynchronous delegates. Any other delegate throws, and source and parameters
	 * keep their previous values.
	 */
	public void callBack(ICallableDelegate delegate, Map hashtable)
			throws ReceipeExecutionException {

		if(delegate instanceof IAsyncCallableDelegate){
			source = (IAsyncCallableDelegate)delegate; 
			parameters = hashtable;
		}else{
			throw new ReceipeExecutionException("The Register should be an Asynchronous Thread");
		}
	}
	
	/**
	 * This template has no canvas, so callers get null.
	 */
	public GeoCanvas getGeoCanvas() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.IAsyncCallableDelegate#callBack(com.obrerex.magma.entrypoint.IAsyncCallableDelegate, java.util.Map)
	 */
	public void callBack(IAsyncCallableDelegate source, Map hashtable)
			throws ReceipeExecutionException {
		// The declared type already guarantees the interface, so only a null source fails this
		// test and throws.
		if(source instanceof IAsyncCallableDelegate){
			this.source = source;
			this.parameters = hashtable;
		}else{
			throw new ReceipeExecutionException("The Register should be an Asynchronous Thread");
		}
	}

	/**
	 * @return the source
	 */
	public IAsyncCallableDelegate getSource() {
		return source;
	}

	/**
	 * @param everything the source to set
	 */
	public void setSource(IAsyncCallableDelegate everything) {
		this.source = everything;
	}

	/**
	 * @return the parameters
	 */
	public Map getParameters() {
		return parameters;
	}

	/**
	 * @param hashTable the parameters to set
	 */
	public void setParameters(Map hashTable) {
		this.parameters = hashTable;
	}

	/**
	 * Runs on the thread started by executeAsync, on the copy created there. If the sleep is
	 * interrupted, finished() is skipped, so the session stays in state 2 and is never dequeued.
	 */
	public void run() {
		try {
			started();
			// Delays five seconds before the message.
			Thread.sleep(5000);
			System.out.println("Hello World Called Asynchronously on " + new Date());
			finished();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Overrides the parent with an empty body, so an error here does not move the session to state
	 * 4.
	 */
	public void errorOccured(ReceipeExecutionException e) {
		
	}

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.AsynchronousParent#finished()
	 */
	public void finished() {
		// The parent runs first, so state 3 and the dequeue happen before the message prints.
		super.finished();
		System.out.println("Asynchronous Finish Called");
	}

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.AsynchronousParent#queued()
	 */
	public void queued() {
		super.queued();
		System.out.println("Asynchronous Queue Issued");
	}

	/**
	 * Ignores the argument; state changes only through the phase methods.
	 */
	public void setState(int state) {}

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.AsynchronousParent#started()
	 */
	public void started() {
		super.started();
		System.out.println("Asynchronous Started");
	}
}
