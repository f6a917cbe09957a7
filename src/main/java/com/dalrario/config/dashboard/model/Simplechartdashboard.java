package com.dalrario.config.dashboard.model;

/**
 * Chart of values over a category or numeric x field.
 */
public class Simplechartdashboard extends Basechartdashboardtype {

	private static final long serialVersionUID = 3203652380372445970L;
}
