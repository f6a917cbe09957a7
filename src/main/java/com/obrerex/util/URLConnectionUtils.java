package com.obrerex.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.codec.binary.Base64;

import com.obrerex.exception.EHRuntimeException;

/**
 * Reads the response of a URL: as a Java object (the server's serialized
 * objects, e.g. rendertype=kmlserverobject) or as text.
 */
public final class URLConnectionUtils {

	private static final String DEFAULT_METHOD = "POST";

	private static final String BASIC = "Basic ";

	/** Classes of the server's serialized answers: KML objects (with their JDOM content) and texts. */
	private static final String[] ANSWER_CLASSES = { "com.obrerex.googleearth.", "com.obrerex.magma.drivers.googleearth.",
			"org.jdom.", "[Lorg.jdom.", "java.lang.String", "java.util.ArrayList" };

	private URLConnectionUtils() {
	}

	/**
	 * Opens a connection to the URL (input and output enabled, no caching).
	 */
	public static URLConnection getURLConnection(String url) throws IOException {
		if (StringUtils.isNull(url)) {
			throw new IOException("No URL given");
		}
		URLConnection connection = new URL(url.trim()).openConnection();
		connection.setDoInput(true);
		connection.setUseCaches(false);
		return connection;
	}

	/**
	 * Reads the serialized object the URL answers with (POST, basic authentication
	 * when a user is given).
	 */
	public static Object readObject(String url, String userId, String password) {
		return readObject(url, userId, password, DEFAULT_METHOD, BASIC);
	}

	/**
	 * Reads the serialized object the URL answers with; a class that the server's answers do not
	 * use is refused.
	 * 
	 * @param method the HTTP method, e.g. "POST"
	 * @param authorizationPrefix the scheme put before the credentials in the
	 *            Authorization header, e.g. "Basic "
	 */
	public static Object readObject(String url, String userId, String password, String method,
			String authorizationPrefix) {
		URLConnection connection = null;
		ObjectInputStream in = null;
		try {
			connection = connect(url, userId, password, method, authorizationPrefix);
			in = new ObjectInputStream(connection.getInputStream()) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					for (int i = 0; i < ANSWER_CLASSES.length; i++) {
						if (desc.getName().startsWith(ANSWER_CLASSES[i])) {
							return super.resolveClass(desc);
						}
					}
					throw new InvalidClassException(desc.getName(), "Unexpected class in the response");
				}
			};
			return in.readObject();
		} catch (Exception e) {
			throw new EHRuntimeException("Unable to read an object from [" + url + "]: " + e.getLocalizedMessage(), e);
		} finally {
			close(in);
			disconnect(connection);
		}
	}

	/**
	 * Reads the text the URL answers with (POST, basic authentication when a user is
	 * given), in the charset of the response (UTF-8 by default).
	 */
	public static String readString(String url, String userId, String password) {
		URLConnection connection = null;
		InputStream in = null;
		try {
			connection = connect(url, userId, password, DEFAULT_METHOD, BASIC);
			in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString(getCharset(connection.getContentType()));
		} catch (IOException e) {
			throw new EHRuntimeException("Unable to read from [" + url + "]: " + e.getLocalizedMessage(), e);
		} finally {
			close(in);
			disconnect(connection);
		}
	}

	private static URLConnection connect(String url, String userId, String password, String method,
			String authorizationPrefix) throws IOException {
		URLConnection connection = getURLConnection(url);
		if (connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).setRequestMethod(StringUtils.isNull(method) ? DEFAULT_METHOD : method
					.trim().toUpperCase());
		}
		if (!StringUtils.isNull(userId)) {
			String credentials = userId + ":" + (password == null ? "" : password);
			String prefix = StringUtils.isNull(authorizationPrefix) ? BASIC : authorizationPrefix;
			if (!prefix.endsWith(" ")) {
				prefix = prefix + " ";
			}
			connection.setRequestProperty("Authorization", prefix
					+ new String(Base64.encodeBase64(credentials.getBytes("UTF-8")), "US-ASCII"));
		}
		connection.connect();
		if (connection instanceof HttpURLConnection) {
			int status = ((HttpURLConnection) connection).getResponseCode();
			if (status >= 400) {
				throw new IOException("HTTP status " + status + " for [" + url + "]");
			}
		}
		return connection;
	}

	private static String getCharset(String contentType) {
		if (contentType != null) {
			int index = contentType.toLowerCase().indexOf("charset=");
			if (index >= 0) {
				String charset = contentType.substring(index + 8).trim();
				int end = charset.indexOf(';');
				return (end >= 0 ? charset.substring(0, end) : charset).replace("\"", "").trim();
			}
		}
		return "UTF-8";
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				Logger.debug("Unable to close the stream: " + e.getLocalizedMessage(), URLConnectionUtils.class);
			}
		}
	}

	private static void disconnect(URLConnection connection) {
		if (connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).disconnect();
		}
	}
}
