package com.obrerex.googleearth;

import java.io.Serializable;

/**
 * The link of a KML network link.
 */
public class Link implements Serializable {

	private static final long serialVersionUID = 9046196086822511142L;

	private String href;

	public Link() {
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
