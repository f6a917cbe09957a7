/*
 * Creates a fresh HttpClient for each call and, when a user is set, registers credentials scoped
 * to the URL's host and port under one scheme picked by getAuthScheme. The returned GetMethod
 * holds the executed response. Callers read it with getContentType and write, then release its
 * connection themselves.
 */
package com.obrerex.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthPolicy;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * Fetches an outside URL with commons-httpclient, authenticating with the given
 * scheme ("Basic", "Digest" or "NTLM"; for NTLM the user may be written
 * DOMAIN\\user). Without a user the URL is fetched anonymously.
 */
public class URLAuthenticationHelper {

	private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

	private final String authenticationType;

	private final String userId;

	private final String password;

	public URLAuthenticationHelper(String authenticationType, String userId, String password) {
		this.authenticationType = authenticationType;
		this.userId = userId;
		this.password = password;
	}

	/**
	 * Executes a GET on the URL. The caller reads the response and releases the
	 * connection; null when the request could not be made.
	 */
	public GetMethod executeGetMethod(String url) {
		GetMethod getMethod = null;
		try {
			HttpClient client = new HttpClient();
			getMethod = new GetMethod(url);
			getMethod.setFollowRedirects(true);
			if (!StringUtils.isNull(userId)) {
				String scheme = getAuthScheme();
				// A malformed URL throws here and ends in the catch below, which returns null.
				java.net.URL target = new java.net.URL(url);
				int port = target.getPort() == -1 ? target.getDefaultPort() : target.getPort();
				client.getState().setCredentials(new AuthScope(target.getHost(), port), getCredentials(scheme, url));
				// Listing only the chosen scheme keeps the client from answering a challenge with
				// another scheme.
				client.getParams().setParameter(AuthPolicy.AUTH_SCHEME_PRIORITY,
						java.util.Collections.singletonList(scheme));
				// Only Basic is sent preemptively, while Digest and NTLM wait for the server's
				// challenge.
				client.getParams().setAuthenticationPreemptive(AuthPolicy.BASIC.equals(scheme));
				getMethod.setDoAuthentication(true);
			}
			// Error statuses do not throw and are only logged, so callers check getStatusCode
			// themselves, as XMLUtils.readURL does.
			int status = client.executeMethod(getMethod);
			if (Logger.isDebugEnabled(URLAuthenticationHelper.class)) {
				Logger.debug("Status [" + status + "] for [" + url + "]", URLAuthenticationHelper.class);
			}
			return getMethod;
		} catch (Exception e) {
			Logger.error("Unable to fetch the url = [" + url + "]: " + e.getLocalizedMessage(),
					URLAuthenticationHelper.class, e);
			// The connection is released only on failure. On success the open connection is the
			// caller's to read and release.
			if (getMethod != null) {
				getMethod.releaseConnection();
			}
			return null;
		}
	}

	/**
	 * The content type of the response (application/octet-stream when it has none).
	 */
	public static String getContentType(GetMethod getMethod) {
		Header header = getMethod == null ? null : getMethod.getResponseHeader("Content-Type");
		if (header == null || StringUtils.isNull(header.getValue())) {
			return DEFAULT_CONTENT_TYPE;
		}
		return header.getValue();
	}

	/**
	 * Copies the response body to the stream.
	 */
	public void write(GetMethod getMethod, OutputStream out) throws IOException {
		InputStream in = getMethod.getResponseBodyAsStream();
		if (in == null) {
			return;
		}
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.flush();
		} finally {
			// Only the input is closed, and out stays open for the caller.
			in.close();
		}
	}

	/**
	 * Trims the type and compares it case-insensitively, so " ntlm " gives NTLM, while null or any
	 * other value gives Basic.
	 */
	private String getAuthScheme() {
		if (authenticationType != null) {
			String type = authenticationType.trim();
			if (AuthPolicy.DIGEST.equalsIgnoreCase(type)) {
				return AuthPolicy.DIGEST;
			}
			if (AuthPolicy.NTLM.equalsIgnoreCase(type)) {
				return AuthPolicy.NTLM;
			}
		}
		return AuthPolicy.BASIC;
	}

	private Credentials getCredentials(String scheme, String url) {
		if (AuthPolicy.NTLM.equals(scheme)) {
			String user = userId;
			String domain = "";
			// For CORP\jdoe the domain is CORP and the user is jdoe. Without a backslash, or with
			// one at index 0, the whole string is the user and the domain is empty.
			int index = user.indexOf('\\');
			if (index > 0) {
				domain = user.substring(0, index);
				user = user.substring(index + 1);
			}
			// An unknown local host name leaves the host empty instead of failing the request.
			String host = "";
			try {
				host = java.net.InetAddress.getLocalHost().getHostName();
			} catch (IOException e) {
				Logger.debug("Local host name unknown", URLAuthenticationHelper.class);
			}
			return new NTCredentials(user, password, host, domain);
		}
		return new UsernamePasswordCredentials(userId, password);
	}
}
