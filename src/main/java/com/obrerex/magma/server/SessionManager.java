/*
 * Keeps a process-wide registry of Session objects keyed by GUID and runs entry-point delegates
 * against them. createSession adds a session to the shared static table, getSession finds it by
 * id, breakSession changes or stops it in place, and closeSession destroys it and unregisters it.
 * execute binds a delegate, given directly or loaded by class name, to the session, runs it with
 * the input map and returns its geo canvas. Any failure sets the session to state 4 and is
 * rethrown as ReceipeExecutionException, while isBusy reports sessions in state 2.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.entrypoint.ICallableDelegate;
import com.obrerex.magma.entrypoint.ReceipeExecutionException;
import com.obrerex.util.Logger;
import com.obrerex.util.MapUtils;
import com.obrerex.util.StringUtils;

import java.util.Hashtable;
import java.util.Map;

public class SessionManager implements ISessionHandler{
    /**
     * Maps each session GUID to its Session and is static, so every caller shares one table; the
     * methods that change it are synchronized on the instance.
     */
    private static Hashtable sessionTable = new Hashtable();
    public static final String ASYNC_TEMPLATE_ENTRY_POINT = "com.obrerex.magma.entrypoint.AsyncTemplate";
    public static final String SYNC_TEMPLATE_ENTRY_POINT = "com.obrerex.magma.entrypoint.SyncTemplate";
    public static final String CURRENT_EXECUTING_THREAD_NAME = "";
    /**
     * The constructor assigns this field itself, so a plain new is enough for getInstance to find
     * the instance.
     */
    private static SessionManager self;

    private SessionManager() {
        self = this;
    }

    /**
     * Passes the state on to the session's own breakSession and leaves the registry unchanged.
     */
    public synchronized void breakSession(Session session, int sessionState) {
        Session currentSession = session;
        currentSession.breakSession(sessionState);
    }

    /**
     * Stops the session but keeps it registered, because only closeSession removes entries.
     */
    public synchronized void breakSession(Session session) {
        session.stop();
    }

    public static SessionManager getInstance() {
        if (self == null) {
            new SessionManager();
        }
        return self;
    }

    public synchronized void closeSession(Session session) {
        // Destroys the instance the table holds for this GUID, which may be a different object
        // than the argument; a null or unregistered session skips this step.
        if (getSession(session) != null) {
            getSession(session).destroy(); // render it unusable
        }
        if (session == null) {
            return;
        } else {
            if (Logger.isDebugEnabled(SessionManager.class)) {
                Logger.debug("destroying the session " +session.getGuid(), SessionManager.class);
            }
            sessionTable.remove(session.getGuid());
            session = null;
        }
    }

    /**
     * A null or unknown id resolves to null, so the call then returns without changing anything.
     */
    public synchronized void closeSession(String sessionId) {
        closeSession(getSession(sessionId));
    }

    /**
     * The key is the GUID generated by the new Session, and callers pass it back as the session id
     * in later calls.
     */
    public synchronized Session createSession() {
        Session session = new Session();
        sessionTable.put(session.getGuid(), session);
        return session;
    }

    /**
     * Creates the delegate with its no-argument constructor and runs it through the overload
     * below. Failures from that overload are already ReceipeExecutionException and are passed on
     * unchanged; class-loading and cast failures are wrapped here.
     */
    public Object execute(String sessionId, String entryPointClassName, Map inputData) throws ReceipeExecutionException {
        ICallableDelegate delegate = null;
        try {
            delegate = (ICallableDelegate)Class.forName(entryPointClassName).newInstance();
            return execute(sessionId, delegate, inputData);
        } catch (Exception e) {
            Logger.error("Error occurred while executing the session ", SessionManager.class, e);
            Session session = getSession(sessionId);
            if (session != null) {
                session.setState(4);
            }
            if (e instanceof ReceipeExecutionException) {
                throw (ReceipeExecutionException)e;
            } else {
                throw new ReceipeExecutionException(e.getLocalizedMessage(), e);
            }
        }
    }
    
    public Object execute(String sessionId, ICallableDelegate delegate, Map inputData) throws ReceipeExecutionException {
        try {
            // A null or unknown id hands null to registerSession.
            delegate.registerSession(getSession(sessionId));
            delegate.execute(inputData);
            // The result of a run is whatever getGeoCanvas returns after execute has finished.
            return delegate.getGeoCanvas();
        } catch (Exception e) {
            // Every failure marks the session with state 4 if it exists, and any other exception
            // type is wrapped with its localized message.
            Logger.error("Error occurred while executing the session ", SessionManager.class, e);
            Session session = getSession(sessionId);
            if (session != null) {
                session.setState(4);
            }
            if (e instanceof ReceipeExecutionException) {
                throw (ReceipeExecutionException)e;
            } else {
                throw new ReceipeExecutionException(e.getLocalizedMessage(), e);
            }
        }
    }

    public boolean isBusy(String sessionId, String key) {
        Session session = getSession(sessionId);
        if (session != null && !StringUtils.isNull(key)) {
            // Busy for this key only while the session is in state 2 and the value stored under
            // CURRENT_EXECUTING_THREAD_NAME equals the key.
            if (session.getState() == 2 && key.equals(session.get(CURRENT_EXECUTING_THREAD_NAME))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the keyed overload, any session in state 2 counts as busy.
     */
    public boolean isBusy(String sessionId) {
        Session session = getSession(sessionId);
        if (session != null && session.getState() == 2) {
            return true;
        } else {
            return false;
        }
    }

    public String[] getSessionIds() {
        return MapUtils.getKeys(sessionTable);
    }

    /**
     * Every successful lookup by id refreshes the last accessed time, including the lookups made
     * by isBusy and execute.
     */
    public Session getSession(String sessionId) {
        if (sessionId != null && sessionTable.containsKey(sessionId)) {
            Session session = (Session)sessionTable.get(sessionId);
            session.updateLastAccessedTime();
            return session;
        } else {
            return null;
        }
    }

    /**
     * Looks the session up by the argument's GUID and returns the registered instance without
     * touching its access time.
     */
    public Session getSession(Session session) {
        if (session == null || !(sessionTable.containsKey(session.getGuid()))){
            return null;
        } else {
            return (Session)sessionTable.get(session.getGuid());
        }
    }
}
