package com.dalrario.rules.model;

/**
 * A parameter a ruleset takes: its name and the name of its type.
 */
public interface IRulesetParameter {

	public String getName();

	public String getType();
}
