/*
 * Builds derived names by prepending a Constants prefix to the given name; a null name yields the
 * prefix followed by "null".
 */
package com.obrerex.magma.ecoweb.upload.common;

public class UploadHelper {
	
	public static String formUploadFileName(String fileName){
		return Constants.UPLOAD_FILE_NAME_SUFFIX + fileName;
	}
	
	public static String formParseFlag(String fileName){
		return Constants.PARSE_FLAG_SUFFIX + fileName;
	}

}
