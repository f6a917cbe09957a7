/*
 * Wraps a single Entrypoint so it can sit in the items list of Entrypoints; the no-argument
 * constructor leaves it null until setEntrypoint is called.
 */
package com.obrerex.magma.server.config;

import java.io.Serializable;

/**
 * One item of the &lt;entrypoints&gt; choice: holds one entry point.
 */
public class EntrypointsItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private Entrypoint entrypoint;

	public EntrypointsItem() {
	}

	public EntrypointsItem(Entrypoint entrypoint) {
		this.entrypoint = entrypoint;
	}

	public Entrypoint getEntrypoint() {
		return entrypoint;
	}

	public void setEntrypoint(Entrypoint entrypoint) {
		this.entrypoint = entrypoint;
	}
}
