package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;

/**
 * One choice of a static drop-down: the value stored and its caption.
 */
public class Entry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;
	private String caption;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
}
