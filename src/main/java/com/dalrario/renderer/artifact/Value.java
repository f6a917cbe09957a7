/*
 * Serializable bean with the type and content of a feature property value; both are kept as
 * strings, whatever the type names.
 */
package com.dalrario.renderer.artifact;

import java.io.Serializable;

/**
 * The value of a feature property and its type.
 */
public class Value implements Serializable {

	private static final long serialVersionUID = -4678779366683996568L;

	private String type;

	private String content;

	public Value() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
