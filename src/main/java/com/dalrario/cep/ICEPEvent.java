package com.dalrario.cep;

/**
 * An event that can be sent to the complex event processing engine.
 */
public interface ICEPEvent {

	/**
	 * @return the id of the event
	 */
	public int getEventId();

	/**
	 * @return the name of the event (its stream)
	 */
	public String getEventName();
}
