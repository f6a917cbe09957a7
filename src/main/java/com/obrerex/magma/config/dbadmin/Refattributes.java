package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;

/**
 * The comma-separated attributes of the referring model that hold the reference.
 */
public class Refattributes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
