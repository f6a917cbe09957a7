package com.dalrario.cep;

/**
 * The complex event processing engine: its configuration, the statements registered with it and
 * the events sent to it.
 */
public interface ICEPManager {

	/**
	 * Starts the engine with the given start-up configuration (for Esper a
	 * com.espertech.esper.client.Configuration); an engine already running is replaced.
	 */
	public void initializeEngine(Object configuration) throws CEPException;

	/**
	 * @return the configuration of the running engine, which can be changed at run time (for
	 *         Esper a com.espertech.esper.client.ConfigurationOperations); null when the engine is
	 *         not running
	 */
	public Object getEngineConfiguration();

	/**
	 * Registers a statement under the given name.
	 * 
	 * @param name the name of the statement
	 * @param statement the statement text
	 * @param windowDefinition the window the statement runs over, null for none
	 * @param listener the listener of the statement results, null for none
	 */
	public void registerStatement(String name, String statement, String windowDefinition, ICEPListener listener)
			throws CEPException;

	/**
	 * Stops and removes the statement of the given name; an unknown name is ignored.
	 */
	public void unRegisterStatement(String name) throws CEPException;

	/**
	 * @return true when a statement of the given name is registered
	 */
	public boolean existsStatement(Object name);

	/**
	 * Sends an event to the engine.
	 */
	public void sendEvent(ICEPEvent event);
}
