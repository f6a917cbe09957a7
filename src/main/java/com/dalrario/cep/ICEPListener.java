package com.dalrario.cep;

import java.util.Map;

/**
 * Listens to the results of a statement registered with the CEP engine. A listener is created by
 * reflection from its class name and set up with the parameters named in its
 * {@link ACEPListenerParameters} annotation.
 */
public interface ICEPListener {

	/**
	 * Sets the listener up with its parameters (parameter name to value).
	 */
	public void initialize(Map<String, String> parameters);
}
