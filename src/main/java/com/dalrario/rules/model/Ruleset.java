package com.dalrario.rules.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The metadata of one ruleset as the rule application table records it: its name and its
 * rules, in the order they were added. The table keeps no rule flow and no parameters.
 */
public class Ruleset implements IRuleset, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private Map<String, BaseRule> rules = new LinkedHashMap<String, BaseRule>();

	public Ruleset(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Map getRules() {
		return rules;
	}

	public void addRule(BaseRule rule) {
		rules.put(rule.getName(), rule);
	}

	/**
	 * @return null, as no rule flow is recorded
	 */
	public String getRuleFlow() {
		return null;
	}

	/**
	 * @return an empty map, as no parameters are recorded
	 */
	public Map getAllParameters() {
		return Collections.EMPTY_MAP;
	}
}
