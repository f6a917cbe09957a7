package com.dalrario.config.dashboard.model;

/**
 * Chart of values over time.
 */
public class Dateserieschartdashboard extends Basechartdashboardtype {

	private static final long serialVersionUID = 4671356748622307750L;
}
