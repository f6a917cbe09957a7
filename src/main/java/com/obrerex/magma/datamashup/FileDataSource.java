/*
 * Adds a file path to the authenticated data source, mapping upload-relative names onto the server
 * upload directory.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.magma.server.admin.AdminConfigUtils;

public class FileDataSource extends BaseAuthGeoDatasource {
	private static final long serialVersionUID = 6347377029591071867L;

	private String  fileName                   = null;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
	
	    // A name such as "serverresources/a.csv" becomes the upload directory plus "/a.csv"; the
	    // prefix match is case-sensitive.
	    if (fileName!=null && fileName.startsWith("serverresources")) {
	    	fileName = AdminConfigUtils.getUploadDirectory()
	                + fileName.substring("serverresources".length());
	    }
		this.fileName = fileName;
	}
}
