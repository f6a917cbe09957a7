package com.dalrario.config;

import java.io.Serializable;

/**
 * The query of a data source of type Query.
 */
public class Query implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The query text.
	 */
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
