/*
 * Wraps the field's fixed value as one String, which stays null until setContent is called.
 */
package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;

/**
 * The fixed value of a field.
 */
public class Uivalue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
