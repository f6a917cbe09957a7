package com.obrerex.magma.server.util;

import java.io.Serializable;

/**
 * A model file to deploy, as a client sends it serialized to the deployer servlet: the file name,
 * its content and its namespace.
 */
public class EcoExpmlDef implements Serializable {

	private static final long serialVersionUID = 8823465301772245631L;

	private String fileName;

	private String content;

	private String namespace;

	public EcoExpmlDef() {
	}

	public EcoExpmlDef(String fileName, String content, String namespace) {
		this.fileName = fileName;
		this.content = content;
		this.namespace = namespace;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
}
