/*
 * Stand-in for the file parameter type of net.iamvegan.multipartrequest (not
 * served by Maven Central): one uploaded file of a multipart request.
 */
package net.iamvegan.multipartrequest;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.fileupload.FileItem;

public class FileParameter {

	private final FileItem item;

	FileParameter(FileItem item) {
		this.item = item;
	}

	/**
	 * The name of the form field.
	 */
	public String getName() {
		return item.getFieldName();
	}

	/**
	 * The name of the file on the client, as sent.
	 */
	public String getFileName() {
		return item.getName();
	}

	public String getContentType() {
		return item.getContentType();
	}

	public long getSize() {
		return item.getSize();
	}

	/**
	 * The content of the file.
	 */
	public InputStream getInputStream() throws IOException {
		return item.getInputStream();
	}
}
