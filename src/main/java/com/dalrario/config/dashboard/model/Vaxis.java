package com.dalrario.config.dashboard.model;

/**
 * The vertical axis of a chart.
 */
public class Vaxis extends Basechartaxistype {

	private static final long serialVersionUID = -4068202613776168812L;
}
