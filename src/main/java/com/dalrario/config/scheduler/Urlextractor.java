/*
 * Holds a URL extractor's settings for a job. Every object field is null until set, and timeout is
 * the only numeric field, a primitive. Setters store values as given, so the True/False flags keep
 * their original case and any other text passes through unchanged.
 */
package com.dalrario.config.scheduler;

/**
 * Configuration of a URL extractor job: the URLs to fetch, where to store them, the credentials, the
 * "True"/"False" flags for overwrite, extraction and source deletion, and the timeout in
 * milliseconds (0 means the default).
 */
public class Urlextractor extends BaseBean {

	private static final long serialVersionUID = 736336971707040270L;

	/**
	 * Null until set, which differs from an empty Urls holding no entries, so code iterating it
	 * needs to test for null first.
	 */
	private Urls urls;

	private String destination;

	private String directory;

	private String userid;

	private String password;

	private String overwrite;

	private String extract;

	private String extractchilddirectory;

	private String deletesourcefile;

	/**
	 * Because this is a primitive long, a freshly built instance already holds 0 and, under the
	 * rule above, uses the default timeout without any setter call. A negative value is not
	 * rejected.
	 */
	private long timeout;

	public Urlextractor() {
	}

	public Urls getUrls() {
		return urls;
	}

	public void setUrls(Urls urls) {
		this.urls = urls;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOverwrite() {
		return overwrite;
	}

	public void setOverwrite(String overwrite) {
		this.overwrite = overwrite;
	}

	public String getExtract() {
		return extract;
	}

	public void setExtract(String extract) {
		this.extract = extract;
	}

	public String getExtractchilddirectory() {
		return extractchilddirectory;
	}

	public void setExtractchilddirectory(String extractchilddirectory) {
		this.extractchilddirectory = extractchilddirectory;
	}

	public String getDeletesourcefile() {
		return deletesourcefile;
	}

	public void setDeletesourcefile(String deletesourcefile) {
		this.deletesourcefile = deletesourcefile;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
}
