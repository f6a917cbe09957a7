package com.obrerex.magma.services;

import com.obrerex.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Sends REST requests over HTTP: the parameters go in the query string of a GET, or form encoded in
 * the body of a POST. The response body is handed back as a stream, which the caller closes.
 */
public class WebserviceRESTHandler {

	public static final String METHOD_GET = "GET";

	public static final String METHOD_POST = "POST";

	/** the encoding of the parameters */
	public static final String ENCODING = "UTF-8";

	/** milliseconds to wait for the connection */
	public static final int CONNECT_TIMEOUT = 30000;

	/** milliseconds to wait for the response */
	public static final int READ_TIMEOUT = 120000;

	private WebserviceRESTHandler() {
	}

	/**
	 * POSTs the parameters form encoded to the url.
	 * 
	 * @return the response body
	 * @throws IOException when the service can not be reached or answers with an error status
	 */
	public static InputStream sendRequestByPost(String url, Properties parameters) throws IOException {
		return sendRequest(url, parameters, METHOD_POST);
	}

	/**
	 * Sends the request with the given method: POST sends the parameters in the body, any other
	 * method (GET when none is given) in the query string.
	 * 
	 * @return the response body
	 * @throws IOException when the service can not be reached or answers with an error status
	 */
	public static InputStream sendRequest(String url, Properties parameters, String method) throws IOException {
		if (url == null || url.trim().length() == 0) {
			throw new IOException("No url given for the request");
		}
		String httpMethod = method == null || method.trim().length() == 0 ? METHOD_GET : method.trim()
				.toUpperCase();
		String query = getQueryString(parameters);
		boolean post = METHOD_POST.equals(httpMethod);
		String target = url.trim();
		if (!post && query.length() > 0) {
			target = target + (target.indexOf('?') >= 0 ? (target.endsWith("?") || target.endsWith("&") ? "" : "&") : "?")
					+ query;
		}
		if (Logger.isDebugEnabled(WebserviceRESTHandler.class)) {
			Logger.debug(httpMethod + " request to [" + target + "]", WebserviceRESTHandler.class);
		}
		URLConnection connection = new URL(target).openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		connection.setUseCaches(false);
		if (connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).setRequestMethod(httpMethod);
		}
		if (post) {
			byte[] body = query.getBytes(ENCODING);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + ENCODING);
			connection.setRequestProperty("Content-Length", String.valueOf(body.length));
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
				out.flush();
			} finally {
				out.close();
			}
		}
		return getResponseStream(connection, target);
	}

	/**
	 * @return the body of a successful response
	 * @throws IOException with the status and the error body otherwise
	 */
	static InputStream getResponseStream(URLConnection connection, String target) throws IOException {
		if (connection instanceof HttpURLConnection) {
			HttpURLConnection http = (HttpURLConnection) connection;
			int status = http.getResponseCode();
			if (status >= 400) {
				String error = readError(http);
				http.disconnect();
				throw new IOException("The service [" + target + "] answered with the status [" + status + " "
						+ http.getResponseMessage() + "]" + (error.length() > 0 ? ": " + error : ""));
			}
		}
		return connection.getInputStream();
	}

	private static String readError(HttpURLConnection http) {
		InputStream in = http.getErrorStream();
		if (in == null) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		try {
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0 && text.length() < 2048) {
				text.append(new String(buffer, 0, read, ENCODING));
			}
		} catch (IOException e) {
			// the status alone is reported
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing more to read
			}
		}
		return text.toString().trim();
	}

	/**
	 * @return the parameters url encoded as name=value pairs joined by '&amp;'; empty for none
	 */
	public static String getQueryString(Properties parameters) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		if (parameters != null) {
			for (Enumeration<?> names = parameters.propertyNames(); names.hasMoreElements();) {
				String name = (String) names.nextElement();
				String value = parameters.getProperty(name);
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(name, ENCODING)).append('=');
				query.append(value == null ? "" : URLEncoder.encode(value, ENCODING));
			}
		}
		return query.toString();
	}
}
