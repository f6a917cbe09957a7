package com.dalrario.rules.model;

import java.util.Map;

/**
 * Metadata of a ruleset: its name, its rules, its rule flow and its parameters.
 */
public interface IRuleset {

	public String getName();

	/**
	 * @return the rules of the ruleset (BaseRule) keyed by rule name
	 */
	public Map getRules();

	public String getRuleFlow();

	/**
	 * @return the parameters of the ruleset (IRulesetParameter) keyed by parameter name
	 */
	public Map getAllParameters();
}
