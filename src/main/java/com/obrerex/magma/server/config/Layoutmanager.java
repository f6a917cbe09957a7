package com.obrerex.magma.server.config;

import java.io.Serializable;

/**
 * The &lt;layoutmanager&gt; of an entry point: the class that serves as its layoutmanager.
 */
public class Layoutmanager implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	public Layoutmanager() {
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
