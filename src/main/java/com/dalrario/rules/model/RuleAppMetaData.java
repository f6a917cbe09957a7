package com.dalrario.rules.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The metadata of one rule application, built up ruleset by ruleset.
 */
public class RuleAppMetaData implements IRuleAppMetaData, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private HashMap<String, Ruleset> rulesets = new HashMap<String, Ruleset>();

	public RuleAppMetaData(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public HashMap getRulesets() {
		return rulesets;
	}

	/**
	 * Returns the ruleset of that name, adding an empty one when the application has none yet.
	 */
	public Ruleset getOrAddRuleset(String rulesetName) {
		Ruleset ruleset = rulesets.get(rulesetName);
		if (ruleset == null) {
			ruleset = new Ruleset(rulesetName);
			rulesets.put(rulesetName, ruleset);
		}
		return ruleset;
	}
}
