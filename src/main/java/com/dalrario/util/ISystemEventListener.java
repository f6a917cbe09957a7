package com.dalrario.util;

import java.io.Serializable;

/**
 * Receives the system events fired through {@link SystemEventsManager}.
 */
public interface ISystemEventListener extends Serializable {

	void onEvent(SystemEvent event);
}
