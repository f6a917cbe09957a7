/*
 * Accepts regular files whose names begin, case-sensitively, with any prefix given to the setter;
 * until prefixes are set, every file is refused.
 */
package com.obrerex.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose names start with one of the given prefixes.
 */
public class FileStartWithFilter implements FileFilter {

	private String[] fileStartWiths;

	public FileStartWithFilter() {
	}

	public String[] getFileStartWiths() {
		return fileStartWiths;
	}

	public void setFileStartWiths(String[] fileStartWiths) {
		this.fileStartWiths = fileStartWiths;
	}

	public boolean accept(File file) {
		if (file == null || !file.isFile() || fileStartWiths == null) {
			return false;
		}
		String name = file.getName();
		for (int i = 0; i < fileStartWiths.length; i++) {
			// Null and empty prefixes are skipped, since an empty prefix would match every name.
			if (fileStartWiths[i] != null && fileStartWiths[i].length() > 0 && name.startsWith(fileStartWiths[i])) {
				return true;
			}
		}
		return false;
	}
}
