/*
 * Concrete bar chart configuration; all its settings come from its base classes.
 */
package com.dalrario.config.dashboard.model;

/**
 * Bar chart configuration.
 */
public class Barchartconfig extends Baseminfieldchartconfig {

	private static final long serialVersionUID = -5051126221884799089L;
}
