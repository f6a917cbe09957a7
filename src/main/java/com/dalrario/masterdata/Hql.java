package com.dalrario.masterdata;

import java.io.Serializable;

/**
 * An HQL query whose result is the property value (a reference to another entity).
 */
public class Hql implements Serializable {

	private static final long serialVersionUID = 6263755469714746412L;

	private String content;

	public Hql() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
