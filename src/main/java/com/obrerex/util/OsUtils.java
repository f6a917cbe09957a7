package com.obrerex.util;

import java.io.File;

/**
 * Operating system helpers.
 */
public final class OsUtils {

	private OsUtils() {
	}

	/**
	 * The file separator of the platform.
	 */
	public static String getFileSeparator() {
		return File.separator;
	}
}
