package com.obrerex.magma.server.config;

import java.io.Serializable;

/**
 * The &lt;servicecontroller&gt; of an entry point: the class that serves as its servicecontroller.
 */
public class Servicecontroller implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	public Servicecontroller() {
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
