package com.obrerex.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose names match a pattern with '*' (any text) and '?' (one
 * character) wildcards, e.g. "masterdata*". Case is ignored.
 */
public class FileNameFilter implements FileFilter {

	private final String pattern;

	public FileNameFilter(String pattern) {
		this.pattern = pattern == null ? "*" : pattern.trim().toLowerCase();
	}

	public boolean accept(File file) {
		return file != null && file.isFile() && wildcardMatch(file.getName().toLowerCase(), pattern);
	}

	/**
	 * Matches the text against a pattern with '*' and '?' wildcards.
	 */
	static boolean wildcardMatch(String text, String pattern) {
		int t = 0;
		int p = 0;
		int star = -1;
		int mark = 0;
		while (t < text.length()) {
			if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == text.charAt(t))) {
				t++;
				p++;
			} else if (p < pattern.length() && pattern.charAt(p) == '*') {
				star = p++;
				mark = t;
			} else if (star >= 0) {
				p = star + 1;
				t = ++mark;
			} else {
				return false;
			}
		}
		while (p < pattern.length() && pattern.charAt(p) == '*') {
			p++;
		}
		return p == pattern.length();
	}
}
