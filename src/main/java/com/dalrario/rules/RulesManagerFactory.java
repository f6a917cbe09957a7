package com.dalrario.rules;

import com.dalrario.rules.jrules.JRulesExecutionController;

/**
 * Gives the rules manager of a rule engine by the engine's name.
 */
public class RulesManagerFactory {

	/**
	 * Name of the ILOG JRules engine.
	 */
	public static final String JRULES = "JRules";

	private RulesManagerFactory() {
	}

	/**
	 * @param engineName the rule engine, "JRules"
	 * @return the rules manager of that engine
	 * @throws IllegalArgumentException for an engine this project does not support
	 */
	public static JRulesExecutionController createInstance(String engineName) {
		if (JRULES.equalsIgnoreCase(engineName)) {
			return JRulesExecutionController.getInstance();
		}
		throw new IllegalArgumentException("Unsupported rules engine: " + engineName);
	}
}
