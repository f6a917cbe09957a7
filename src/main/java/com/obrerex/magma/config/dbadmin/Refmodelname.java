package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;

/**
 * The class name of a model that refers to this one.
 */
public class Refmodelname implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
