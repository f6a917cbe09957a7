/*
 * Only three of the nine callbacks reach fireEvent, which renames the incoming event to the
 * matching enum constant's name and then publishes it; the other six callbacks are empty.
 */
package com.obrerex.magma.artifact.event;

import com.obrerex.util.Logger;
import com.dalrario.events.EcosystemEvent;
import com.dalrario.events.EventUtils;

/**
 * Fires the load start, load complete and load error ecosystem events as user level events.
 */
public class EventEcosystemListener implements IEcosystemListener {

	public void onDataBindingComplete(EcosystemEvent event) {
	}

	public void onDataBindingStart(EcosystemEvent event) {
	}

	public void onLoadComplete(EcosystemEvent event) {
		fireEvent(EEcosystemEventType.onLoadComplete.toString(), event);
	}

	public void onLoadStart(EcosystemEvent event) {
		fireEvent(EEcosystemEventType.onLoadStart.toString(), event);
	}

	public void onRenderingComplete(EcosystemEvent event) {
	}

	public void onRenderingStart(EcosystemEvent event) {
	}

	public void onLayoutComplete(EcosystemEvent event) {
	}

	public void onLayoutStart(EcosystemEvent event) {
	}

	public void onLoadError(EcosystemEvent event) {
		fireEvent(EEcosystemEventType.onLoadError.toString(), event);
	}
	
	private void fireEvent(String eventType, EcosystemEvent event) {
		if(eventType != null && event != null) {
			// The caller's event object is renamed in place, so after this call it carries the
			// enum name, e.g. "onLoadError", whatever name it had before.
			event.setName(eventType);
			EventUtils.fireUserLevelEvent(event);
		}
		// Logging runs even when nothing was fired, so a null event still leaves a debug line,
		// with ecoexpml shown as null.
		if(Logger.isDebugEnabled(EventEcosystemListener.class)) {
			Logger.debug("on Ecosystem Event of type  = [" + eventType + "], ecoexpml = [" + (event == null ? null : event.getEcoexpmlName()) + "]", EventEcosystemListener.class);
		}		
	}

}
