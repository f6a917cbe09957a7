/*
 * Pairs a file path with the name shown for it. The constructor sets both, and the setters can
 * later change either one on its own.
 */
package com.dalrario.admin.undeploy.bean;

import java.io.Serializable;

/**
 * A file listed for selection: its path and the name shown.
 */
public class FileDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String filePath;
	private String fileName;

	/**
	 * Either argument may be null, since nothing is checked.
	 */
	public FileDetailBean(String filePath, String fileName) {
		this.filePath = filePath;
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
