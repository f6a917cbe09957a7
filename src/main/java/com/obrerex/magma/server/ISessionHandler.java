/*
 * Contract for creating, looking up, closing and breaking sessions, and for running a named
 * receipe either in the session given by a URI or through an ICallableDelegate.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.entrypoint.ICallableDelegate;
import com.obrerex.magma.entrypoint.ReceipeExecutionException;

import java.util.Map;

public interface ISessionHandler {
	
	/**
	 * The codes 0 to 4 are plain ints, not an enum, so callers compare them by value.
	 */
	public static final int CONCEIVED = 0; 
	public static final int QUEUED = 1;
	public static final int BUSY = 2;
	public static final int COMPLETED_SUCCESSFULLY = 3;
	public static final int ENDED_IN_ERROR = 4;

	public static final int SESSION_PROPERTY_IRRELEVANT = 1;
	public static final int SESSION_CONTEXT_IRRELEVANT = 2;
	
	Session createSession();

	Session getSession(String sessionId);

	Session getSession(final Session session);

	Object execute(String receipeName, String sessionURI, Map paramsMap) throws ReceipeExecutionException;
	
	Object execute(String receipeName, ICallableDelegate icallable, Map paramsMap) throws ReceipeExecutionException;
	
	void closeSession(String sessionId);
	
	void breakSession(final Session session);
	
	void breakSession(final Session session, final int reason);
	
	void closeSession(Session session);

}
