/*
 * Concrete line chart settings; every field it carries is inherited from its base class.
 */
package com.dalrario.config.dashboard.model;

/**
 * Line chart configuration.
 */
public class Linechartconfig extends Baselinechartconfig {

	private static final long serialVersionUID = 8987036675886362831L;
}
