/*
 * Stand-in for net.iamvegan.multipartrequest.HttpServletMultipartRequest (not
 * served by Maven Central): a request wrapper that parses a multipart/form-data
 * body with commons-fileupload, giving its form fields as parameters and its
 * files as FileParameters.
 */
package net.iamvegan.multipartrequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class HttpServletMultipartRequest extends HttpServletRequestWrapper {

	private static final String DEFAULT_ENCODING = "UTF-8";

	private final Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();

	private final Map<String, FileParameter> files = new LinkedHashMap<String, FileParameter>();

	/**
	 * Parses the body of the request (when it is multipart/form-data).
	 */
	public HttpServletMultipartRequest(HttpServletRequest request) throws IOException {
		super(request);
		if (!ServletFileUpload.isMultipartContent(request)) {
			return;
		}
		String encoding = request.getCharacterEncoding() == null ? DEFAULT_ENCODING : request.getCharacterEncoding();
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
		upload.setHeaderEncoding(encoding);
		List<FileItem> items;
		try {
			items = upload.parseRequest(request);
		} catch (FileUploadException e) {
			throw new IOException("Unable to parse the multipart request: " + e.getMessage(), e);
		}
		for (FileItem item : items) {
			if (item.isFormField()) {
				List<String> values = parameters.get(item.getFieldName());
				if (values == null) {
					values = new ArrayList<String>();
					parameters.put(item.getFieldName(), values);
				}
				try {
					values.add(item.getString(encoding));
				} catch (UnsupportedEncodingException e) {
					values.add(item.getString());
				}
			} else if (!files.containsKey(item.getFieldName())) {
				files.put(item.getFieldName(), new FileParameter(item));
			}
		}
	}

	/**
	 * The names of the file fields.
	 */
	public Enumeration getFileParameterNames() {
		return Collections.enumeration(files.keySet());
	}

	/**
	 * The file of the field, or null.
	 */
	public FileParameter getFileParameter(String name) {
		return files.get(name);
	}

	public String getParameter(String name) {
		List<String> values = parameters.get(name);
		if (values != null && !values.isEmpty()) {
			return values.get(0);
		}
		return super.getParameter(name);
	}

	public String[] getParameterValues(String name) {
		List<String> values = parameters.get(name);
		if (values != null) {
			return values.toArray(new String[values.size()]);
		}
		return super.getParameterValues(name);
	}

	public Enumeration<String> getParameterNames() {
		List<String> names = new ArrayList<String>(parameters.keySet());
		for (Enumeration<String> e = super.getParameterNames(); e.hasMoreElements();) {
			String name = e.nextElement();
			if (!names.contains(name)) {
				names.add(name);
			}
		}
		return Collections.enumeration(names);
	}

	public Map<String, String[]> getParameterMap() {
		Map<String, String[]> map = new LinkedHashMap<String, String[]>(super.getParameterMap());
		for (Map.Entry<String, List<String>> entry : parameters.entrySet()) {
			map.put(entry.getKey(), entry.getValue().toArray(new String[entry.getValue().size()]));
		}
		return Collections.unmodifiableMap(map);
	}
}
