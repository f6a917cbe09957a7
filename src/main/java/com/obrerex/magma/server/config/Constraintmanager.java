package com.obrerex.magma.server.config;

import java.io.Serializable;

/**
 * The &lt;constraintmanager&gt; of an entry point: the class that serves as its constraintmanager.
 */
public class Constraintmanager implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	public Constraintmanager() {
	}

	/**
	 * @return the fully qualified class name
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
