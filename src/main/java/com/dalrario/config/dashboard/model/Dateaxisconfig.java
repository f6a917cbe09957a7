/*
 * Concrete date axis settings; every field it carries is inherited from its base class.
 */
package com.dalrario.config.dashboard.model;

/**
 * Date axis configuration.
 */
public class Dateaxisconfig extends Basedateaxisconfig {

	private static final long serialVersionUID = -8290924920917255732L;
}
