/*
 * Concrete column chart settings; every field it carries is inherited from its base class.
 */
package com.dalrario.config.dashboard.model;

/**
 * Column chart configuration.
 */
public class Columnchartconfig extends Baseminfieldchartconfig {

	private static final long serialVersionUID = -2733845301898001047L;
}
