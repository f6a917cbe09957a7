package com.dalrario.config.dashboard.model;

/**
 * A dashboard of the user's own, described by the common settings and its custom properties only.
 */
public class Customdashboard extends Baseattributedashboardtype {

	private static final long serialVersionUID = 4523836111849880272L;
}
