/*
 * Wraps the caption text in a single String, which is null until setContent is called.
 */
package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;

/**
 * The caption of a field.
 */
public class Uicaption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
