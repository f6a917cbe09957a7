package com.obrerex.magma.drivers.googleearth;

import com.obrerex.util.Logger;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites the links of a KML document to pass through the authenticating proxy servlet
 * (/noContentServlet/ExternalUrlAuthenticator): every absolute http(s) link in an href element
 * becomes the proxy url with the link, url encoded, appended. The proxy url carries the
 * credentials and ends with its empty url parameter ("...&url="); the whole new link is then
 * escaped for the KML text. Relative links and links already going through the proxy are kept.
 */
public class KMLLinkReplacer {

	/** the path of the proxy servlet */
	public static final String PROXY_PATH = "/noContentServlet/ExternalUrlAuthenticator";

	private static final Pattern HREF = Pattern.compile("(<(?:[A-Za-z_][\\w.-]*:)?href\\s*>)(.*?)(</(?:[A-Za-z_][\\w.-]*:)?href\\s*>)",
			Pattern.DOTALL);

	private static final Pattern CDATA = Pattern.compile("^\\s*<!\\[CDATA\\[(.*?)\\]\\]>\\s*$", Pattern.DOTALL);

	private final String kml;

	private final String proxyUrl;

	private final String encoding;

	/**
	 * @param kml the KML document
	 * @param proxyUrl the url of the proxy, to which the encoded link is appended
	 * @param encoding the encoding of the links in the url, UTF-8 when none
	 */
	public KMLLinkReplacer(String kml, String proxyUrl, String encoding) {
		this.kml = kml;
		this.proxyUrl = proxyUrl;
		this.encoding = encoding == null || encoding.trim().length() == 0 ? "UTF-8" : encoding.trim();
	}

	/**
	 * @return the document with its links rewritten
	 */
	private String getKml() {
		if (kml == null) {
			return "";
		}
		if (proxyUrl == null || proxyUrl.length() == 0) {
			return kml;
		}
		Matcher matcher = HREF.matcher(kml);
		StringBuffer result = new StringBuffer(kml.length() + 256);
		while (matcher.find()) {
			String link = matcher.group(2);
			String replaced = replace(link);
			matcher.appendReplacement(result, Matcher.quoteReplacement(matcher.group(1) + replaced + matcher.group(3)));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	/**
	 * Writes the document with its links rewritten.
	 */
	public void write(PrintWriter writer) {
		writer.write(getKml());
		writer.flush();
	}

	/**
	 * @param link the content of an href element (escaped text or CDATA)
	 * @return the content going through the proxy, escaped
	 */
	private String replace(String link) {
		String url;
		Matcher cdata = CDATA.matcher(link);
		if (cdata.matches()) {
			url = cdata.group(1).trim();
		} else {
			url = unescape(link.trim());
		}
		String lower = url.toLowerCase();
		if (!(lower.startsWith("http://") || lower.startsWith("https://")) || url.indexOf(PROXY_PATH) >= 0
				|| url.startsWith(proxyUrl)) {
			return link;
		}
		try {
			return escape(proxyUrl + URLEncoder.encode(url, encoding));
		} catch (UnsupportedEncodingException e) {
			Logger.error("Encoding [" + encoding + "] not supported, the link [" + url + "] is kept",
					KMLLinkReplacer.class, e);
			return link;
		}
	}

	private static String unescape(String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
