/*
 * Adds only its own serialization id to the inherited plot chart configuration.
 */
package com.dalrario.config.dashboard.model;

/**
 * Plot chart configuration.
 */
public class Plotchartconfig extends Baseplotchartconfig {

	private static final long serialVersionUID = -7781312864211308153L;
}
