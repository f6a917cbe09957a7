/*
 * Holds the string prefixes that are prepended to a file name.
 */
package com.obrerex.magma.ecoweb.upload.common;

public class Constants {
	
	public static final String UPLOAD_FILE_NAME_SUFFIX = "upload_";
	public static final String PARSE_FLAG_SUFFIX = "parse_";

}
