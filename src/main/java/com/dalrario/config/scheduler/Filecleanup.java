package com.dalrario.config.scheduler;

/**
 * Configuration of a file clean-up job: the directory, the file types to delete, whether
 * subdirectories are included ("True"/"False") and the minimum age in days.
 */
public class Filecleanup extends BaseBean {

	private static final long serialVersionUID = -2927368906184552584L;

	private String directory;

	private Filetypes filetypes;

	private String includesubdirectory;

	private int noofdaysold;

	public Filecleanup() {
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public Filetypes getFiletypes() {
		return filetypes;
	}

	public void setFiletypes(Filetypes filetypes) {
		this.filetypes = filetypes;
	}

	public String getIncludesubdirectory() {
		return includesubdirectory;
	}

	public void setIncludesubdirectory(String includesubdirectory) {
		this.includesubdirectory = includesubdirectory;
	}

	public int getNoofdaysold() {
		return noofdaysold;
	}

	public void setNoofdaysold(int noofdaysold) {
		this.noofdaysold = noofdaysold;
	}
}
