/*
 * Server-side ecosystem session: a Hashtable of properties identified and compared by a guid, with
 * an integer state, a last-accessed time, an in-memory message log and arrays of listeners and
 * execution controllers. put and clear report changes to property listeners, setState reports to
 * state listeners, and destroy tears down child sessions and calls invalidate listeners. Each guid
 * is also recorded in a list kept in the owning HttpSession, which other servlets read to check
 * ownership and to close sessions when the HTTP session ends. setHttpRequest fills the URL getters
 * and ties the session to that list.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.interaction.IExecutionController;
import com.obrerex.magma.interaction.IPropertyChangedListener;
import com.obrerex.magma.models.ISessionInvalidateListener;
import com.obrerex.magma.models.IStateChangedListener;
import com.obrerex.magma.server.util.MessageLog;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.utils.GUIDCreate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Ecosystem session identified by a guid, holding properties and notifying
 * registered listeners about property and state changes
 */
public final class Session extends Hashtable implements Serializable, 
													   IPropertyChangedListener, IStateChangedListener {

	static final long serialVersionUID = 2347458445L;
	
	/**
	 * Special property that indicates changes of the full content of session
	 */
	public static final String PROPERTY_BODY = "$BODY$";
	
	public static final String PROPERTY =  "PROPERTY";
	
	/**
	 * HttpSession attribute name under which the guids of its ecosystem sessions are kept as a
	 * synchronized list of strings.
	 */
	public static final String ECOSYSTEM_SESSIONS = "$ecosystemsessions";
	
	/**
	 * log() reports values 0 to 4 as conceived, queued, busy, completed in success and ended in
	 * errors; other values are stored but not logged.
	 */
	private int state;
	
	/**
	 * Changed in place by updateLastAccessedTime; callers only receive copies from
	 * getLastAccessedTime.
	 */
	private Date lastAccessedTime = new Date(System.currentTimeMillis());
	
	private IPropertyChangedListener[] propertyListener;
	
	/**
	 * All state chanage listener can be added
	 */
	private IStateChangedListener[] stateChangeListener;
	
	/**
	 * All invalidate session listener can be added when session will be
	 * invalidated
	 */
	private ISessionInvalidateListener[] sessionInvalidateListener;
	
	private IExecutionController[] controllers;
	
	/**
	 * A synchronized list, so log calls from several threads and the getLog snapshot do not
	 * interleave.
	 */
	private List<MessageLog> logsList = Collections.synchronizedList(new ArrayList<MessageLog>(10));
	
	/**
	 * When false, only the logError methods record entries; debug, info, warning and log(level,
	 * ...) calls are dropped.
	 */
	private boolean isLogginOn = false;
	
	/**
	 *  Session identifier
	 */
	private String guid;
	
	/**
	 * All session will reside under parent session
	 */
	private Hashtable children;
	
	private HttpSession httpSession;

	/**
	 * Transient, so a deserialized session has no request until setHttpRequest or
	 * resetHttpRequestUrls runs again, while the URL strings survive.
	 */
	private transient HttpServletRequest httpRequest;
	
	private String serverBaseUrl = null;
	
	private String serverRootUrl = null;
	
	private String entryPointUrl = null;
	
	private String completeRequestUrl = null;
	
	/**
	 * Create the session and set the state to conceived
	 */
	public Session() {
		this.guid = GUIDCreate.create(32);
		// The state field already holds 0, so stateChanged sees from == to and notifies nobody;
		// the call only stamps the access time and logs conceived.
		setState(0);
		log();
	}

	public Session(String guid) {
		this.guid = guid;
		setState(0);
		log();
	}
	
	public Hashtable getChildren() {
		return this.children;
	}
	
	/**
	 * Return the current state
	 * 
	 * @return the current state
	 */
	public int getState() {
		return state;
	}
	
	public HttpSession getHttpSession() {
		return httpSession;
	}
	
	private void setHttpSession(HttpSession session) {
		this.httpSession = session;
		// Registers this guid in the HTTP session's list; with a null session nothing is recorded.
		storeSessionInSession(this.guid);
	}
	
	void setHttpRequest(HttpServletRequest req) {
		resetHttpRequestUrls(req);
		// getSession(false) never creates an HTTP session, so a request without one leaves
		// httpSession null.
		setHttpSession(req.getSession(false));
	}

	void resetHttpRequestUrls(HttpServletRequest req) {
		this.httpRequest = req;
		serverRootUrl = ServerUtils.getServerRootUrl(req);
		serverBaseUrl = ServerUtils.getServerContextBaseUrl(req);
		// The request URI already starts with the context path, so this is the full URL of the
		// entry point without its query.
		entryPointUrl = serverRootUrl + req.getRequestURI();
		completeRequestUrl = ServerUtils.getCompleteRequestUrl(req);
	}
	
	public String getServerRootUrl() {
		return serverRootUrl;
	}
	
	public String getServerContextBaseUrl() {
		return serverBaseUrl;
	}

	public String getEntryPointUrl() {
		return entryPointUrl;
	}
	
	public String getCompleteRequestURL() {
		return completeRequestUrl;
	}

	public HttpServletRequest getHttpRequest() {
		return httpRequest;
	}
	
	@SuppressWarnings("unchecked")
	private synchronized List<String> initEcosystemSessionList() {
		List<String> ecosystemsessions = null;
		if(httpSession != null) {
			// Locks on the class rather than the instance because several Session objects can
			// share one HttpSession. The attribute is re-read inside the lock so that only one
			// list is created and stored.
			synchronized(Session.class) {
				ecosystemsessions = (List<String>)httpSession.getAttribute(ECOSYSTEM_SESSIONS);
				if(ecosystemsessions == null) {
					ecosystemsessions = Collections.synchronizedList(new ArrayList<String>(5));
					httpSession.setAttribute(ECOSYSTEM_SESSIONS, ecosystemsessions);
				}
			}
		}
		return ecosystemsessions;
	}
	
	@SuppressWarnings("unchecked")
	private void storeSessionInSession(String ecosoutputid) {
		if(httpSession != null) {
			List<String> ecosystemsessions = (List<String>)httpSession.getAttribute(ECOSYSTEM_SESSIONS);
			
			if(ecosystemsessions == null) {
				ecosystemsessions = initEcosystemSessionList();
			}
		
			ecosystemsessions.add(ecosoutputid);
		}
	}
	
	/**
	 * 
	 * @see java.util.Hashtable#clear()
	 */
	public synchronized void clear() {
		super.clear();
		// Reports the whole table as changed, with the session itself as the old value and null as
		// the new one, so the equality check in propertyChanged never suppresses it.
		propertyChanged(PROPERTY_BODY, this, null);
	}
	
	/**
	 * 
	 * @see java.util.Hashtable#put(java.lang.Object, java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	public synchronized Object put(Object key, Object value) {
		// The old value is read before super.put so that listeners receive it as from. As in any
		// Hashtable, a null key or value throws.
		Object prop = get(key);
		Object output = super.put(key, value);
		propertyChanged(key.toString(), prop, value);
		return output;
	}
		
	/**
	 * Set the new state for the session
	 * 
	 * @param state the new state of the session
	 */
	public synchronized void setState(int state) {
		if(Logger.isDebugEnabled(Session.class)) {
			Logger.debug("session state chagned ...  sesionid = "+ this.getGuid() + " :: " + state, Session.class);
		}
		// Listeners are told before the field changes and receive the old and new values, e.g. 1
		// to 2 for queued to busy. Setting the current value again notifies nobody but still
		// updates the access time.
		stateChanged(this.state, state);
		this.state = state;
		updateLastAccessedTime();
		log();
	}
	
	void updateLastAccessedTime() {
		this.lastAccessedTime.setTime(System.currentTimeMillis());
	}
	
	private synchronized void setChildren(Hashtable children) {
		this.children = children;
	}
	
	public void logError(Throwable error, Class cls, String msg) {
		// Errors are recorded at level 4 whatever isLogginOn says.
		logsList.add(new MessageLog(4, error, cls==null ?null:cls.getName() , msg));	
	}		
	
	public void logError(String simple, Class cls, String msg) {
		logsList.add(new MessageLog(4, simple, simple , cls==null ?null:cls.getName() , msg));
	}
	
	public void logDebug(String simple, Class cls, String msg) {
		if(isLogginOn){
			logsList.add(new MessageLog(1, simple, simple , cls==null ?null:cls.getName() , msg));
		}
	}
	
	public void logInfo(String simple, Class cls, String msg) {
		if(isLogginOn)
			logsList.add(new MessageLog(2, simple, simple , cls==null ?null:cls.getName() , msg));
	}
	
	public void logWarning(String simple, Class cls, String msg) {
		if(isLogginOn)
			logsList.add(new MessageLog(3, simple, simple , cls==null ?null:cls.getName() , msg));
	}
	
	public void log(int level, String simple, Class cls, String msg) {
		if(isLogginOn)
			logsList.add(new MessageLog(level, simple, simple , cls==null ?null:cls.getName() , msg));
	}
	
	public MessageLog[] getLog() {
		// Returns a snapshot array that later log calls do not change.
		return logsList.toArray(new MessageLog[logsList.size()]);
	}
	
	public void clearLog() {
		logsList.clear();
	}
	
	/**
	 * Stop the cuurent session
	 */
	public synchronized void stop() {
		if(controllers == null) return;
		for(int i = 0; i < controllers.length; i++) {
			controllers[i].breakSession();
		}
	}
	
	/**
	 * Send the break session event to the executing execution controller
	 * 
	 * @param waittime the time to wait before stop execution
	 */
	public synchronized void breakSession(int waittime) {
		if(controllers == null) return;
		for(int i = 0; i < controllers.length; i++) {
			controllers[i].breakSession(waittime);
		}
	}
	
	/**
	 * Add the property change listener to session
	 * 
	 * @param pl the property change listener
	 */
	public void addListener(IPropertyChangedListener pl) {
		// Each listener and controller array starts null and is filled only by these add methods,
		// which is why every notifying loop checks for null first.
		propertyListener = ArrayUtils.
												add(propertyListener, new IPropertyChangedListener[]{pl});
	}
	
	/**
	 * Assign the session execution controller 
	 * 
	 * @param controller the session execution controller implementation
	 */
	public void addController(IExecutionController controller) {
		controllers =
			ArrayUtils.add(controllers, new IExecutionController[]{controller});
	}
	
	public void addListener(IStateChangedListener listener) {
		stateChangeListener = ArrayUtils.
									add(stateChangeListener, new IStateChangedListener[]{listener});
	}

	public void addListener(ISessionInvalidateListener listener) {
		sessionInvalidateListener = ArrayUtils.
			add(sessionInvalidateListener, new ISessionInvalidateListener[]{listener});
	}
	
	private void sessionInvalidated() {
		int size = (sessionInvalidateListener == null)?0:sessionInvalidateListener.length;
		for(int i = 0; i < size; i++) {
			sessionInvalidateListener[i].sessionInvaliated();
		}
	}
	
	/**
	 * 
	 * 
	 * @see com.obrerex.magma.interaction.IPropertyChangedListener#propertyChanged(java.lang.String, java.lang.Object, java.lang.Object)
	 */
	public void propertyChanged(String property, Object from, Object to) {
		// The access time is refreshed before the listener check, so every put or clear counts as
		// activity even when no listener is registered.
		updateLastAccessedTime();
		if(propertyListener == null) return;
		// Equal non-null old and new values are not reported; a change to or from null always is.
		if(from != null && to != null && from.equals(to)) return;
		for(int i = 0; i < propertyListener.length; i++) {
			propertyListener[i].propertyChanged(property, from, to);
		}
	}

	public void stateChanged(int from, int to) {
		if(stateChangeListener == null) return;
		if(from == to) return;
		for(int i = 0; i < stateChangeListener.length; i++) {
			stateChangeListener[i].stateChanged(from, to);
		}		
	}

	/**
	 * Add the child session inside current session
	 */
	public Session addChild() {
		
		// The child is created and tracked by SessionManager, and its guid also goes into this
		// session's HTTP session list so that it is closed when that HTTP session ends.
		Session child =  SessionManager.getInstance().createSession();
		storeSessionInSession(child.getGuid());
		if(this.getChildren() == null) {
			setChildren(new Hashtable());
		}
		this.getChildren().put(child.getGuid(), child);
		return child;
	}
	
	/**
	 * Remove the child session from parent session
	 * 
	 * @param child to remove from parent
	 */
	public void removeChild(Session child) {
		if(this.children == null) return;
		if(child == null) return;
		// Only a child registered here is closed through SessionManager; any other session is left
		// untouched.
		if(this.children.containsKey(child.getGuid())) {
			this.children.remove(child.getGuid());
			SessionManager.getInstance().closeSession(child);
		}
	}
	
	private void log() {
		switch(this.getState()) {
			case 0 : {
				if(Logger.isDebugEnabled(Session.class)) {
					Logger.debug("Session " + this.toString() + " conceived", Session.class);
				}
				break;
			}
			case 1 : {
				if(Logger.isDebugEnabled(Session.class)) {
					Logger.debug("Session " + this.toString() + " queued", Session.class);
				}
				break;
			}
			case 2 : {
				if(Logger.isDebugEnabled(Session.class)) {
					Logger.debug("Session " + this.toString() + " busy", Session.class);
				}
				break;
			}
			case 3 : {
				if(Logger.isDebugEnabled(Session.class)) {
					Logger.debug("Session " + this.toString() + " completed in success", Session.class);
				}
				break;
			}
			case 4 : {
				if(Logger.isDebugEnabled(Session.class)) {
					Logger.debug("Session " + this.toString() + " ended in errors", Session.class);
				}
				break;
			}
		}
	}

	public String getGuid() {
		return guid;
	}

	public boolean isLogginOn() {
		return isLogginOn;
	}

	public void setLogginOn(boolean isLogginOn) {
		this.isLogginOn = isLogginOn;
	}
	
	public synchronized boolean equals(Object obj) {
		if(!(obj instanceof Session)) return false;
		// Equality and hashCode depend only on the guid, not on the table contents, so a new
		// Session(guid) can act as a lookup key for the stored session, as
		// SessionInvalidatorServlet uses it.
		return ((Session)obj).getGuid().equals(this.getGuid());
	}
	
	public synchronized int hashCode() {
		return this.getGuid().hashCode();
	}

	public void destroy() {
		if(this.getChildren() == null) return;
		Enumeration enums = this.getChildren().elements();
		while(enums.hasMoreElements()) {
			Session session = (Session)enums.nextElement();
			// Children are destroyed depth first, and then their controller, property and state
			// listener arrays are cleared so that no further events reach them.
			session.destroy();
			session.controllers = null;
			session.propertyListener = null;
			session.stateChangeListener = null;
			session = null;
		}
		this.clearLog();
		sessionInvalidated();
	}
	
	public Date getLastAccessedTime() {
		return new Date(this.lastAccessedTime.getTime());
	}
	
	public synchronized String toString() {
		return "{" + this.getGuid() + "}";
	}
}
