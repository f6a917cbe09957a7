package com.obrerex.magma.entrypoint;

import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.server.Session;
import com.obrerex.util.Logger;

import java.util.Hashtable;
import java.util.Map;

/**
 * Runs synchronously on the caller's thread; run() only marks the session started and then
 * finished.
 */
public class SyncTemplate extends SynchronousParent {

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.SynchronousParent#errorOccured(com.obrerex.magma.entrypoint.ReceipeExecutionException)
	 */
	@Override
	public void errorOccured(ReceipeExecutionException e) {
		super.errorOccured(e);
	}

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.SynchronousParent#registerSession(com.obrerex.magma.server.Session)
	 */
	@Override
	public void registerSession(Session session) {
		super.registerSession(session);
	}

	private ICallableDelegate source;
	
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
	 * @return the caller
	 */
	public ICallableDelegate getSource() {
		return source;
	}

	/**
	 * @param caller the caller to set
	 */
	public void setSource(ICallableDelegate caller) {
		this.source = caller;
	}

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.ICallableDelegate#callBack(com.obrerex.magma.entrypoint.ICallableDelegate, java.util.Map)
	 */
	public void callBack(ICallableDelegate caller, Map hashtable)
			throws ReceipeExecutionException {
		this.source = caller;
		this.parameters = hashtable;
	}

	/**
	 * When called through SynchronousParent.execute(Map), started and finished each run twice:
	 * once here and once in the parent.
	 */
	public void run() {
		started();		
		finished();
	}

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.SynchronousParent#finished()
	 */
	@Override
	public void finished() {
		super.finished();
	}

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.ICallableDelegate#getGeoCanvas()
	 */
	public GeoCanvas getGeoCanvas() {
		return null;
	}

	/**
	 * Marks the registered session as running and runs this delegate directly.
	 */
	public void execute(Hashtable hashtable) throws ReceipeExecutionException {
		if(Logger.isInfoEnabled(SyncTemplate.class)){
			Logger.info("Starting MessageLoop thread",SyncTemplate.class);
		}
			
		//Checks if the session and other elements are registered for the live preview.
		if(getSession() == null){
			throw new ReceipeExecutionException("Session not registered yet");
		}
		// Sets state 2 before run(), which sets it again through started(). Exceptions from run()
		// pass through without errorOccured being called.
		getSession().setState(2);
		run();
	}

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.SynchronousParent#queued()
	 */
	@Override
	public void queued() {
		super.queued();
	}

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.ICallableDelegate#setState(int)
	 */
	public void setState(int state) {
		// Requires a registered session; otherwise this throws NullPointerException.
		getSession().setState(state);
	}

	/* (non-Javadoc)
	 * @see com.obrerex.magma.entrypoint.SynchronousParent#started()
	 */
	@Override
	public void started() {
		super.started();
	}
	
}
