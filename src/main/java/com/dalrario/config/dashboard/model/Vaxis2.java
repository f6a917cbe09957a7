package com.dalrario.config.dashboard.model;

/**
 * The second vertical axis of a chart.
 */
public class Vaxis2 extends Basechartaxistype {

	private static final long serialVersionUID = -3583679265361468427L;
}
