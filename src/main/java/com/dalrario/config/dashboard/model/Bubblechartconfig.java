/*
 * Concrete bubble chart settings; every field it carries is inherited from its base class.
 */
package com.dalrario.config.dashboard.model;

/**
 * Bubble chart configuration.
 */
public class Bubblechartconfig extends Basebubblechartconfig {

	private static final long serialVersionUID = 8802927467921231993L;
}
