package com.dalrario.ecoconfig;

/**
 * One binding of the data source.
 */
public class Binding extends BindingType {

	private static final long serialVersionUID = 1L;
}
