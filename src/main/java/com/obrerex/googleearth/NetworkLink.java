/*
 * Wraps a single Link, null until setLink is called; the setter stores the reference as given.
 */
package com.obrerex.googleearth;

import java.io.Serializable;

/**
 * A KML network link.
 */
public class NetworkLink implements Serializable {

	private static final long serialVersionUID = 5155184699085364456L;

	private Link link;

	public NetworkLink() {
	}

	public Link getLink() {
		return link;
	}

	public void setLink(Link link) {
		this.link = link;
	}
}
