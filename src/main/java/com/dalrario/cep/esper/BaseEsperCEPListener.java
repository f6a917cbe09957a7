package com.dalrario.cep.esper;

import com.espertech.esper.client.EventBean;
import com.espertech.esper.client.UpdateListener;
import com.obrerex.util.Logger;
import com.dalrario.cep.ICEPListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the listeners of the statements registered with the Esper engine: each event that a
 * statement puts out (each new match) is handed to {@link #onNewEvent(EventBean)}.
 */
public abstract class BaseEsperCEPListener implements ICEPListener, UpdateListener {

	private Map<String, String> parameters = Collections.emptyMap();

	/**
	 * Keeps the parameters of the listener; subclasses read theirs after calling this.
	 */
	public void initialize(Map<String, String> parameters) {
		this.parameters = (parameters == null) ? Collections.<String, String> emptyMap()
				: Collections.unmodifiableMap(new HashMap<String, String>(parameters));
	}

	/**
	 * @return the parameters the listener was set up with (name to value)
	 */
	protected Map<String, String> getParameters() {
		return parameters;
	}

	/**
	 * Hands the new events of the statement on, one at a time; an error of one event is logged
	 * and the next events are still handed on.
	 */
	public void update(EventBean[] newEvents, EventBean[] oldEvents) {
		int count = newEvents == null ? 0 : newEvents.length;
		for (int i = 0; i < count; i++) {
			if (newEvents[i] == null) {
				continue;
			}
			try {
				onNewEvent(newEvents[i]);
			} catch (Exception e) {
				Logger.error("Error [" + e.getLocalizedMessage() + "] while handling the CEP event [" + newEvents[i].getUnderlying()
						+ "]", getClass(), e);
			}
		}
	}

	/**
	 * Handles an event that a statement put out.
	 */
	protected abstract void onNewEvent(EventBean eventBean);
}
