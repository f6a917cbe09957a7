package com.dalrario.rules.model;

import java.util.HashMap;

/**
 * Metadata of a rule application: its name and its rulesets.
 */
public interface IRuleAppMetaData {

	public String getName();

	/**
	 * @return the rulesets of the application (IRuleset) keyed by ruleset name
	 */
	public HashMap getRulesets();
}
