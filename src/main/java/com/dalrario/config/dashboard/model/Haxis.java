package com.dalrario.config.dashboard.model;

/**
 * The horizontal axis of a chart.
 */
public class Haxis extends Basechartaxistype {

	private static final long serialVersionUID = -3904100625589103840L;
}
