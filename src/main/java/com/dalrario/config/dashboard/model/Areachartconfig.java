/*
 * Concrete area chart configuration; all its settings come from its base classes.
 */
package com.dalrario.config.dashboard.model;

/**
 * Area chart configuration.
 */
public class Areachartconfig extends Baseareachartconfig {

	private static final long serialVersionUID = -7410818427404266634L;
}
