package com.dalrario.util;

import com.obrerex.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the system event listeners (registered at start up from the system events
 * configuration) and hands every fired event to each of them.
 */
public final class SystemEventsManager {

	private static final SystemEventsManager instance = new SystemEventsManager();

	private final List<ISystemEventListener> listeners = new CopyOnWriteArrayList<ISystemEventListener>();

	private SystemEventsManager() {
	}

	public static SystemEventsManager getInstance() {
		return instance;
	}

	public void addListener(ISystemEventListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ISystemEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * @return a copy of the registered listeners
	 */
	public List<ISystemEventListener> getListeners() {
		return new ArrayList<ISystemEventListener>(listeners);
	}

	/**
	 * Logs the event and passes it to every listener. A failing listener is logged and does not
	 * keep the event from the others, nor does it reach the caller.
	 */
	public void fireEvent(SystemEvent event) {
		if (event == null) {
			return;
		}
		Logger.warn("System event " + event, SystemEventsManager.class);
		for (ISystemEventListener listener : listeners) {
			try {
				listener.onEvent(event);
			} catch (Throwable th) {
				Logger.error("Error occurred in system event listener [" + listener.getClass().getName()
						+ "] on " + event, SystemEventsManager.class, th);
			}
		}
	}
}
