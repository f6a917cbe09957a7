package com.obrerex.magma.artifact.event;

/**
 * Implemented by objects that wish to receive events.
 */
public interface IScriptedEventListener	{
	
	/**
	 * Called when an event occurs.
	 * 
	 * @param event the event to deal with
	 */
	public void eventOccurred(ScriptedEvent event) ;
}
