/*
 * Concrete high-low-open-close chart settings; every field it carries is inherited from its base
 * class.
 */
package com.dalrario.config.dashboard.model;

/**
 * High-low-open-close chart configuration.
 */
public class Hlocchartconfig extends Basefinancialchartconfig {

	private static final long serialVersionUID = -6466550403326024295L;
}
