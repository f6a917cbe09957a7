/*
 * Concrete linear axis settings; every field it carries is inherited from its base class.
 */
package com.dalrario.config.dashboard.model;

/**
 * Linear axis configuration.
 */
public class Linearaxisconfig extends Basenumericaxisconfig {

	private static final long serialVersionUID = 2326488431297304515L;
}
