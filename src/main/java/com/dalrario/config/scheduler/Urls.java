package com.dalrario.config.scheduler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The URLs fetched by a URL extractor job, in order.
 */
public class Urls implements Serializable {

	private static final long serialVersionUID = -6341329207623872103L;

	private List<String> urlList = new ArrayList<String>();

	public Urls() {
	}

	/**
	 * Appends a url entry.
	 */
	public void addUrl(String vUrl) {
		urlList.add(vUrl);
	}

	/**
	 * Returns the url entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getUrlCount()-1.
	 */
	public String getUrl(int index) {
		return urlList.get(index);
	}

	/**
	 * Returns the url entries as a new array (never null).
	 */
	public String[] getUrl() {
		return urlList.toArray(new String[urlList.size()]);
	}

	public int getUrlCount() {
		return urlList.size();
	}

	/**
	 * Replaces all url entries with the given ones; null clears them.
	 */
	public void setUrl(String[] vUrlArray) {
		urlList.clear();
		if (vUrlArray != null) {
			for (int i = 0; i < vUrlArray.length; i++) {
				urlList.add(vUrlArray[i]);
			}
		}
	}
}
