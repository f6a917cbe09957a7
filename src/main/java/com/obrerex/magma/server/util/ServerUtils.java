package com.obrerex.magma.server.util;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.Logger;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.security.bean.UserBean;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Request and url helpers of the servlets.
 * <p>
 * The base urls of the server (e.g. "http://host:8080/stas/") are taken from the first request
 * the servlets see ({@link #initializeBaseUrls(HttpServletRequest, ServletContext)}); before that,
 * they are built from the server url and context of the administration settings.
 */
public final class ServerUtils {

	public static final String DEFAULT_ENCODING = "UTF-8";

	/** request parameter holding the search field values (built, not sent) */
	public static final String PARAM_FIELD_VALUES = "fieldvalues";

	/** the servlet that streams the images of image features */
	public static final String MEDIA_STREAMER_PATH = "byteServlet/MediaStreamer";

	/** the directory of the server resources below the server base url */
	public static final String SERVER_RESOURCES_PATH = "serverresources/";

	private static final String SESSION_USER = "stiUser";

	private static final String JSESSIONID = ";jsessionid=";

	/** the parameters that steer a request; all others are search field values */
	private static final Set<String> CONTROL_PARAMETERS = new HashSet<String>(Arrays.asList(new String[] {
			"ecosid", "artefactname", "ecoexpmodel", "classname", "entrypoint", "rendertype", "renderpolicy",
			"outputdirectory", "outputfilename", "saveoutput", "streamoutput", "closesession", "isupdate",
			"updatetype", "layerid", "layername", "parentecosid", "jsessionid", "randvalue", "login", "password",
			"encryptedPassword", "languageId", "cameraid", "featureid", PARAM_FIELD_VALUES }));

	private static String serverRootUrl;

	private static String contextPath;

	private static String contextName;

	private static boolean httpsEnabled;

	private static int httpServerPort = -1;

	private static final ThreadLocal<Map<String, Long>> profiles = new ThreadLocal<Map<String, Long>>() {
		protected Map<String, Long> initialValue() {
			return new HashMap<String, Long>();
		}
	};

	private ServerUtils() {
	}

	/**
	 * Takes the base urls of the server from the first request.
	 */
	public static synchronized void initializeBaseUrls(HttpServletRequest request, ServletContext context) {
		if (serverRootUrl == null && request != null) {
			serverRootUrl = getServerRootUrl(request);
			contextPath = request.getContextPath() == null ? "" : request.getContextPath();
			httpsEnabled = request.isSecure() || "https".equalsIgnoreCase(request.getScheme());
			httpServerPort = request.getLocalPort() > 0 ? request.getLocalPort() : request.getServerPort();
			if (Logger.isInfoEnabled(ServerUtils.class)) {
				Logger.info("Server base url = [" + getServerBaseUrl() + "]", ServerUtils.class);
			}
		}
	}

	/**
	 * @return the base url of the application, ending with '/'
	 */
	public static synchronized String getServerBaseUrl() {
		if (serverRootUrl != null) {
			return serverRootUrl + contextPath + "/";
		}
		return AdminConfigUtils.getServerUrl() + "/" + AdminConfigUtils.getCoreServerContext() + "/";
	}

	/**
	 * @return the url under which the server resources (the upload directory) are served, ending
	 *         with '/'
	 */
	public static String getServerResourcesUrl() {
		return getServerBaseUrl() + SERVER_RESOURCES_PATH;
	}

	/**
	 * @return protocol, host and port of the request, e.g. "http://host:8080"
	 */
	public static String getServerRootUrl(HttpServletRequest request) {
		String scheme = request.getScheme();
		int port = request.getServerPort();
		StringBuffer url = new StringBuffer();
		url.append(scheme).append("://").append(request.getServerName());
		if (port > 0 && !(("http".equalsIgnoreCase(scheme) && port == 80) || ("https".equalsIgnoreCase(scheme) && port == 443))) {
			url.append(':').append(port);
		}
		return url.toString();
	}

	/**
	 * @return the base url of the application for the request, without a trailing '/'
	 */
	public static String getServerContextBaseUrl(HttpServletRequest request) {
		return getServerRootUrl(request) + (request.getContextPath() == null ? "" : request.getContextPath());
	}

	/**
	 * @return the url of the request with its query string
	 */
	public static String getCompleteRequestUrl(HttpServletRequest request) {
		StringBuffer url = request.getRequestURL();
		if (request.getQueryString() != null) {
			url.append('?').append(request.getQueryString());
		}
		return url.toString();
	}

	/**
	 * @return the url of the request with its query string, null without a request
	 */
	public static String getRequestUrl(HttpServletRequest request) {
		return request == null ? null : getCompleteRequestUrl(request);
	}

	/**
	 * @param params the parameters of the new query string, in order
	 * @param encode whether the values are url encoded
	 * @param encoding the encoding of the values
	 * @return the url of the request (without its query string) with the given parameters
	 */
	public static String getRequestUrl(HttpServletRequest request, String[][] params, boolean encode, String encoding) {
		return request.getRequestURL().toString() + buildQueryString(params, encode, encoding);
	}

	/**
	 * @return the query string of the parameters, starting with '?', the values url encoded; an
	 *         empty string when there are none
	 */
	public static String getQueryString(String[][] params, String encoding) {
		return buildQueryString(params, true, encoding);
	}

	/**
	 * @return the query string of the map entries, starting with '?'; an array value gives the
	 *         parameter once per element
	 */
	public static String getQueryString(Map params, String encoding) {
		if (params == null || params.isEmpty()) {
			return "";
		}
		StringBuffer query = new StringBuffer();
		for (Iterator iter = params.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (entry.getKey() == null) {
				continue;
			}
			Object value = entry.getValue();
			Object[] values = value instanceof Object[] ? (Object[]) value : new Object[] { value };
			for (Object single : values) {
				query.append(query.length() == 0 ? '?' : '&');
				query.append(encode(entry.getKey().toString(), encoding)).append('=');
				query.append(single == null ? "" : encode(single.toString(), encoding));
			}
		}
		return query.toString();
	}

	private static String buildQueryString(String[][] params, boolean encode, String encoding) {
		int length = params == null ? 0 : params.length;
		StringBuffer query = new StringBuffer();
		for (int i = 0; i < length; i++) {
			if (params[i] == null || params[i].length == 0 || params[i][0] == null) {
				continue;
			}
			String value = params[i].length > 1 && params[i][1] != null ? params[i][1] : "";
			query.append(query.length() == 0 ? '?' : '&');
			query.append(encode ? encode(params[i][0], encoding) : params[i][0]).append('=');
			query.append(encode ? encode(value, encoding) : value);
		}
		return query.toString();
	}

	/**
	 * @return the url with the parameters appended to its query string
	 */
	public static String getEntryPointUrl(String url, String[][] params, String encoding) {
		String query = getQueryString(params, encoding);
		if (url == null || query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') >= 0 ? "&" + query.substring(1) : query);
	}

	/**
	 * @param params ecosid, featureid and optionally cameraid
	 * @return the url of the servlet that streams the image of an image feature
	 */
	public static String getImageUrl(String[][] params, String encoding) {
		return getServerBaseUrl() + MEDIA_STREAMER_PATH + getQueryString(params, encoding);
	}

	/**
	 * @return the parameters of the url's query string, the values url decoded
	 */
	public static Map getUrlParameters(String url) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (url == null) {
			return params;
		}
		int start = url.indexOf('?');
		String query = start >= 0 ? url.substring(start + 1) : url;
		int fragment = query.indexOf('#');
		if (fragment >= 0) {
			query = query.substring(0, fragment);
		}
		String[] pairs = query.split("&");
		for (String pair : pairs) {
			if (pair.length() == 0) {
				continue;
			}
			int equals = pair.indexOf('=');
			String name = equals >= 0 ? pair.substring(0, equals) : pair;
			String value = equals >= 0 ? pair.substring(equals + 1) : "";
			params.put(decode(name), decode(value));
		}
		return params;
	}

	/**
	 * Builds the parameters of a request: each parameter with its first value, and under
	 * {@value #PARAM_FIELD_VALUES} a map of the search field values (the non empty parameters that
	 * do not steer the request).
	 *
	 * @param charSet the character set of the user, used to read the values when the request does
	 *            not name its encoding
	 */
	public static Map getRequestParameters(HttpServletRequest request, String charSet) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		Map<String, String> fieldValues = new LinkedHashMap<String, String>();
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			String value = decodeValue(request, request.getParameter(name), charSet);
			params.put(name, value);
			if (!CONTROL_PARAMETERS.contains(name) && value != null && value.trim().length() > 0) {
				fieldValues.put(name, value);
			}
		}
		params.put(PARAM_FIELD_VALUES, fieldValues);
		return params;
	}

	/**
	 * @return every parameter of the request: a String for a single value, a String[] for several
	 */
	public static Map getAllRequestParameters(HttpServletRequest request, String charSet) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			String[] values = request.getParameterValues(name);
			if (values == null) {
				continue;
			}
			for (int i = 0; i < values.length; i++) {
				values[i] = decodeValue(request, values[i], charSet);
			}
			params.put(name, values.length == 1 ? (Object) values[0] : (Object) values);
		}
		return params;
	}

	/**
	 * Without an encoding of its own, the container reads a request as ISO-8859-1; such a value is
	 * read again in the user's character set.
	 */
	private static String decodeValue(HttpServletRequest request, String value, String charSet) {
		if (value == null || charSet == null || request.getCharacterEncoding() != null
				|| "ISO-8859-1".equalsIgnoreCase(charSet)) {
			return value;
		}
		try {
			return new String(value.getBytes("ISO-8859-1"), charSet);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Sets the character encoding of the request (when the client named none) and of the response
	 * to the character set of the user.
	 */
	public static void setContentEncodingType(HttpServletRequest request, HttpServletResponse response) {
		String charSet = getLanguageCharSet(request);
		try {
			if (request.getCharacterEncoding() == null) {
				request.setCharacterEncoding(charSet);
			}
		} catch (UnsupportedEncodingException e) {
			Logger.warn("Unsupported encoding [" + charSet + "]", ServerUtils.class);
		}
		if (response != null) {
			response.setCharacterEncoding(charSet);
		}
	}

	/**
	 * @return the character set of the logged in user's language, else that of the request, else
	 *         UTF-8
	 */
	public static String getLanguageCharSet(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		if (session != null) {
			Object user = session.getAttribute(SESSION_USER);
			if (user instanceof UserBean && ((UserBean) user).getLanguageCharSet() != null) {
				return ((UserBean) user).getLanguageCharSet();
			}
		}
		return request.getCharacterEncoding() == null ? DEFAULT_ENCODING : request.getCharacterEncoding();
	}

	/**
	 * @return the url with the http session of the request embedded, for clients without cookies
	 */
	public static String embedJSessionId(String url, HttpServletRequest request) {
		HttpSession session = request == null ? null : request.getSession(false);
		return session == null ? url : embedJSessionId(url, session.getId());
	}

	/**
	 * @return the url with ";jsessionid=" and the session id inserted before its query string
	 */
	public static String embedJSessionId(String url, String sessionId) {
		if (url == null || sessionId == null || sessionId.length() == 0 || url.indexOf(JSESSIONID) >= 0) {
			return url;
		}
		int query = url.indexOf('?');
		if (query < 0) {
			return url + JSESSIONID + sessionId;
		}
		return url.substring(0, query) + JSESSIONID + sessionId + url.substring(query);
	}

	/**
	 * @return true when the url names this machine (a loopback address, or an address or name of
	 *         this machine)
	 */
	public static boolean urlCheck(String url) {
		if (url == null) {
			return false;
		}
		String host = null;
		try {
			host = new URL(url.indexOf("://") < 0 ? "http://" + url : url).getHost();
		} catch (MalformedURLException e) {
			return false;
		}
		if (host == null || host.length() == 0) {
			return false;
		}
		try {
			InetAddress address = InetAddress.getByName(host);
			return address.isLoopbackAddress() || address.isAnyLocalAddress()
					|| NetworkInterface.getByInetAddress(address) != null;
		} catch (Exception e) {
			return host.equalsIgnoreCase(getSystemServerName());
		}
	}

	/**
	 * @return the id the user is known by: the database id, or the unique id of users that are not
	 *         stored in the database; null without a user
	 */
	public static String getUserId(UserBean user) {
		if (user == null) {
			return null;
		}
		return user.getUserId() > 0 ? String.valueOf(user.getUserId()) : user.getUserUniqueId();
	}

	public static String getSystemServerIP() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return "127.0.0.1";
		}
	}

	public static String getSystemServerName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	/**
	 * @return the http port of this server: that of the first request, else the port of the
	 *         configured server url
	 */
	public static int getHTTPServerPort() {
		if (httpServerPort > 0) {
			return httpServerPort;
		}
		try {
			URL url = new URL(AdminConfigUtils.getServerUrl());
			return url.getPort() > 0 ? url.getPort() : url.getDefaultPort();
		} catch (MalformedURLException e) {
			return 8080;
		}
	}

	public static synchronized boolean isHttpsEnabled() {
		if (serverRootUrl != null) {
			return httpsEnabled;
		}
		return AdminConfigUtils.getServerUrl().toLowerCase().startsWith("https:");
	}

	/**
	 * @return the id of this server in the server environment, null when it is not listed there
	 */
	public static Long getServerId() {
		List servers = null;
		try {
			servers = DataModelsCache.getInstance().retrieve(ServerEnvMaster.class.getName());
		} catch (RuntimeException e) {
			Logger.warn("Unable to read the server environment: " + e.getMessage(), ServerUtils.class);
		}
		int size = servers == null ? 0 : servers.size();
		String ip = getSystemServerIP();
		String name = getSystemServerName();
		int port = getHTTPServerPort();
		for (int i = 0; i < size; i++) {
			ServerEnvMaster server = (ServerEnvMaster) servers.get(i);
			String serverIp = server.getServerIP();
			String serverPort = server.getServerPort();
			if (serverIp != null && (serverIp.equalsIgnoreCase(ip) || serverIp.equalsIgnoreCase(name))
					&& (serverPort == null || serverPort.trim().length() == 0 || serverPort.trim().equals(String.valueOf(port)))) {
				return server.getId();
			}
		}
		return null;
	}

	/**
	 * @return the context path the application was logged into, null before the first login
	 */
	public static String getContextName(HttpServletRequest request) {
		return contextName;
	}

	public static void setContextName(String name) {
		contextName = name;
	}

	/**
	 * Logs how long a step took: called with start true before it and false after it.
	 */
	public static void profile(String message, boolean start) {
		if (!Logger.isPerfEnabled(ServerUtils.class)) {
			return;
		}
		Map<String, Long> started = profiles.get();
		if (start) {
			started.put(message, Long.valueOf(System.currentTimeMillis()));
		} else {
			Long startTime = started.remove(message);
			if (startTime != null) {
				Logger.perf(message + "took [" + (System.currentTimeMillis() - startTime.longValue()) + "] ms",
						ServerUtils.class);
			}
		}
	}

	private static String encode(String value, String encoding) {
		try {
			return URLEncoder.encode(value, encoding == null ? DEFAULT_ENCODING : encoding);
		} catch (UnsupportedEncodingException e) {
			try {
				return URLEncoder.encode(value, DEFAULT_ENCODING);
			} catch (UnsupportedEncodingException ex) {
				return value;
			}
		}
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, DEFAULT_ENCODING);
		} catch (Exception e) {
			return value;
		}
	}
}
