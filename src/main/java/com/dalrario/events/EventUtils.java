package com.dalrario.events;

import com.obrerex.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fires events to the registered listeners. Application level events concern everybody; user
 * level events concern the user of one http session, whose id goes with the event.
 */
public final class EventUtils {

	/**
	 * Receives the events fired through EventUtils.
	 */
	public interface IEventListener {

		/**
		 * @param event the event
		 * @param jsessionId the http session of the user the event concerns, null for application
		 *            level events
		 * @param context parameters that go with the event, may be null
		 */
		void onEvent(BaseEvent event, String jsessionId, Map<String, Serializable> context);
	}

	private static final List<IEventListener> listeners = new CopyOnWriteArrayList<IEventListener>();

	private EventUtils() {
	}

	public static void addListener(IEventListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(IEventListener listener) {
		listeners.remove(listener);
	}

	public static List<IEventListener> getListeners() {
		return new ArrayList<IEventListener>(listeners);
	}

	/**
	 * Fires an application level event of the given name.
	 */
	public static void fireEvent(String eventName, Map<String, Serializable> context) {
		fireEvent(new BaseEvent(eventName), context);
	}

	/**
	 * Fires an application level event.
	 */
	public static void fireEvent(BaseEvent event, Map<String, Serializable> context) {
		dispatch(event, null, context);
	}

	/**
	 * Fires an event of the given name for the user of an http session, about one layer of an
	 * ecosystem session.
	 */
	public static void fireUserLevelEvent(String eventName, String jsessionId, int layerId, String ecosid,
			Map<String, Serializable> context) {
		EcosystemEvent event = new EcosystemEvent();
		event.setName(eventName);
		event.setJsessionid(jsessionId);
		event.setLayerId(layerId);
		event.setEcosid(ecosid);
		dispatch(event, jsessionId, context);
	}

	/**
	 * Fires an event for the user of an http session.
	 */
	public static void fireUserLevelEvent(BaseEvent event, String jsessionId, Map<String, Serializable> context) {
		dispatch(event, jsessionId, context);
	}

	/**
	 * Fires an ecosystem event for the user of the http session it names.
	 */
	public static void fireUserLevelEvent(EcosystemEvent event) {
		dispatch(event, event == null ? null : event.getJsessionid(), null);
	}

	/**
	 * A failing listener is logged and does not keep the event from the others.
	 */
	private static void dispatch(BaseEvent event, String jsessionId, Map<String, Serializable> context) {
		if (event == null) {
			return;
		}
		if (Logger.isDebugEnabled(EventUtils.class)) {
			Logger.debug("Firing event " + event + (jsessionId == null ? "" : " for session [" + jsessionId + "]"),
					EventUtils.class);
		}
		for (IEventListener listener : listeners) {
			try {
				listener.onEvent(event, jsessionId, context);
			} catch (Throwable th) {
				Logger.error("Error occurred in listener [" + listener + "] on event " + event, EventUtils.class, th);
			}
		}
	}
}
