package com.obrerex.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories and the files that match one of the patterns: "*" (any
 * file), an extension ("kml", ".kml", "*.kml") or a name pattern with '*' and
 * '?' wildcards. Case is ignored. No pattern accepts every file.
 */
public class FileExtensionFilter implements FileFilter {

	private final String[] patterns;

	public FileExtensionFilter(String[] patterns) {
		this.patterns = patterns;
	}

	public boolean accept(File file) {
		if (file == null) {
			return false;
		}
		if (file.isDirectory()) {
			return true;
		}
		return matches(file.getName(), patterns);
	}

	/**
	 * True when the name matches one of the patterns (see the class comment).
	 */
	static boolean matches(String name, String[] patterns) {
		if (patterns == null || patterns.length == 0) {
			return true;
		}
		String lowerName = name.toLowerCase();
		boolean hasPattern = false;
		for (int i = 0; i < patterns.length; i++) {
			if (patterns[i] == null || patterns[i].trim().length() == 0) {
				continue;
			}
			hasPattern = true;
			String pattern = patterns[i].trim().toLowerCase();
			if (pattern.equals("*") || pattern.equals("*.*")) {
				return true;
			}
			if (pattern.startsWith("*.") && pattern.indexOf('*', 2) < 0 && pattern.indexOf('?') < 0) {
				pattern = pattern.substring(1);
			}
			if (pattern.indexOf('*') >= 0 || pattern.indexOf('?') >= 0) {
				if (FileNameFilter.wildcardMatch(lowerName, pattern)) {
					return true;
				}
			} else {
				String extension = pattern.startsWith(".") ? pattern : "." + pattern;
				if (lowerName.endsWith(extension)) {
					return true;
				}
			}
		}
		return !hasPattern;
	}
}
