package com.dalrario.config.scheduler;

import java.io.Serializable;

/**
 * One dependent ecosystem: its name, its type ("true" runs it on the first execution only) and its
 * ";"-separated key=value parameters.
 */
public class Ecosystementry implements Serializable {

	private static final long serialVersionUID = 4676302188889325843L;

	private String name;

	private String type;

	private String parameters;

	public Ecosystementry() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}
}
