/*
 * Serializable holder of one literal text, which an Attribute of a Row carries beside its optional
 * Hql.
 */
package com.dalrario.masterdata;

import java.io.Serializable;

/**
 * A literal property value.
 */
public class Value implements Serializable {

	private static final long serialVersionUID = 5272065965871190471L;

	private String content;

	public Value() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
