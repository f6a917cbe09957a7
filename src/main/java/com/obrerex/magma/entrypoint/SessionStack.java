package com.obrerex.magma.entrypoint;

import com.obrerex.magma.server.Session;

import java.util.Hashtable;

/**
 * this class represents the Session object that is used to stack the values objects associated with asynchronous serivice/action.
 * The session stack in turn uses hashtable which is keyed by the session guid and holds the queued sessions. 
 */
public class SessionStack {
	
	/**
	 * One table is shared by all callers, keyed by session guid. It is created when the class loads,
	 * so no method needs a prior queue call.
	 */
	private static Hashtable hashtable = new Hashtable();
	/**
	 * The Queued Session is added into this stack.
	 * @param session - Queued value objects that will be stacked.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized void queue(Session session){
		if(hashtable == null){
			hashtable = new Hashtable();
		}
		if(session==null){
			return;
		}

		// For a duplicate guid, the first session stays and later ones are ignored. A null guid
		// makes Hashtable throw here, whereas isQueued and dequeue test the guid first.
		if(hashtable.containsKey(session.getGuid())){
			return;
		}
		hashtable.put(session.getGuid(), session);
	}
	
	/**
	 *  Checks if the particular session is queued or not
	 * @param session - needs sessionId to check the queue in the hashtable.
	 * @return boolean true if the session is queued or false when not.
	 */
	@SuppressWarnings("unchecked")
	public static boolean isQueued(Session session){
		if(hashtable == null){
			hashtable = new Hashtable();
		}
		if(session != null){
			if(session.getGuid() != null && hashtable.containsKey(session.getGuid())){
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 *  Checks if the particular session is queued or not
	 * @param session - needs sessionId to check the queue in the hashtable.
	 * @return <b>true</b> if the session is queued or <b>false</b> when not.
	 */
	@SuppressWarnings("unchecked")
	public static boolean isQueued(Session session, Session mapEntry){
		// A session compared with itself counts as not queued, even when its guid is in the table.
		// In every other case this behaves like the one-argument form.
		if((session != null) && (session.equals(mapEntry))){
			return false;
		}
		if(hashtable == null){
			hashtable = new Hashtable();
		}
		if(session != null){
			if(session.getGuid() != null && hashtable.containsKey(session.getGuid())){
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * this method is called once the running thread ends.
	 * @param session needs session to dequeue the queue session within the hashtable.
	 */
	public static void dequeue(Session session){
		if(hashtable == null){
			hashtable = new Hashtable();
		}
		if(session==null){
			return;
		}
		// Removes whatever session holds this guid, not necessarily this instance. An unknown guid
		// does nothing.
		if(session.getGuid() != null && hashtable.containsKey(session.getGuid())){
			hashtable.remove(session.getGuid());
		}
	}
}
