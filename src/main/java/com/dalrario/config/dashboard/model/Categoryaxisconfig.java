/*
 * Concrete category axis settings; every field it carries is inherited from its base class.
 */
package com.dalrario.config.dashboard.model;

/**
 * Category axis configuration.
 */
public class Categoryaxisconfig extends Basecategoryaxisconfig {

	private static final long serialVersionUID = -6684865762716038844L;
}
