package com.dalrario.ecoconfig;

import java.io.Serializable;

/**
 * The data source of a layer: its type ("excel" ...), the file it reads, its attributes and
 * the bindings of its columns.
 */
public class Datasource implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String file;
	private Attributes attributes;
	private Bindings bindings;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public Attributes getAttributes() {
		return attributes;
	}

	public void setAttributes(Attributes attributes) {
		this.attributes = attributes;
	}

	public Bindings getBindings() {
		return bindings;
	}

	public void setBindings(Bindings bindings) {
		this.bindings = bindings;
	}
}
