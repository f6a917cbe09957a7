/*
 * Concrete logarithmic axis settings; every field it carries is inherited from its base class.
 */
package com.dalrario.config.dashboard.model;

/**
 * Logarithmic axis configuration.
 */
public class Logarithmicaxisconfig extends Basenumericaxisconfig {

	private static final long serialVersionUID = 3005190802235674241L;
}
