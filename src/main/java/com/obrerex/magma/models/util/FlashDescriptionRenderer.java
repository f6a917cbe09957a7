/*
 * Builds the html of a balloon description that embeds a movie by filling a text template with
 * this object's name, url, size, background color, server url and optional script url.
 * getDescription asks loadTemplate for the named template and falls back to the one named by
 * getDefaultTemplate, which a subclass can override. It then replaces each place holder with an
 * escaped value. Templates are read from the classpath once and kept in a static map shared by
 * every instance.
 */
package com.obrerex.magma.models.util;

import com.obrerex.magma.interaction.IDescriptionRenderer;
import com.obrerex.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Renders a description that embeds a flash movie. The html comes from a
 * template on the classpath (flash_5.template by default) whose place holders
 * &lt;NAME&gt;, &lt;URL&gt;, &lt;WIDTH&gt;, &lt;HEIGHT&gt;, &lt;BGCOLOR&gt;,
 * &lt;SERVER_URL&gt; and &lt;CUSTOM_JS&gt; are filled from this renderer.
 */
public class FlashDescriptionRenderer implements IDescriptionRenderer, Serializable {

	private static final long serialVersionUID = 4108385633617281451L;

	public static final String DEFAULT_TEMPLATE = "flash_5.template";

	public static final String DEFAULT_BG_COLOR = "#FFFFFF";

	private static final String NAME_TAG = "<NAME>";

	private static final String URL_TAG = "<URL>";

	private static final String WIDTH_TAG = "<WIDTH>";

	private static final String HEIGHT_TAG = "<HEIGHT>";

	private static final String BGCOLOR_TAG = "<BGCOLOR>";

	private static final String SERVER_URL_TAG = "<SERVER_URL>";

	private static final String CUSTOM_JS_TAG = "<CUSTOM_JS>";

	/** templates read so far, by name */
	private static final Map<String, String> TEMPLATES = new ConcurrentHashMap<String, String>();

	private String name;

	private String template;

	private String url;

	private int width;

	private int height;

	private boolean percentage;

	private String bgColor = DEFAULT_BG_COLOR;

	private String serverUrl;

	private String customJSUrl;

	public FlashDescriptionRenderer() {
	}

	/**
	 * @return the template used when none is set
	 */
	protected String getDefaultTemplate() {
		return DEFAULT_TEMPLATE;
	}

	/**
	 * Fills the template with the values of this renderer.
	 */
	public String getDescription() {
		String html = loadTemplate(template);
		// A null or empty name also fails to load and lands here, so the default serves when no
		// template was set; the default is not retried when it was the one that failed.
		if (html == null && !getDefaultTemplate().equals(template)) {
			html = loadTemplate(getDefaultTemplate());
		}
		if (html == null) {
			Logger.error("Description template [" + template + "] not found", FlashDescriptionRenderer.class);
			return null;
		}
		// Width and height share one unit: width 50 with percentage set gives "50%", without it
		// just "50".
		String unit = percentage ? "%" : "";
		// Values are escaped before insertion, so a name containing "<URL>" becomes "&lt;URL&gt;"
		// and is not hit by a later replacement; a null value ends up as empty text.
		html = replace(html, NAME_TAG, escape(name));
		html = replace(html, URL_TAG, escape(url));
		html = replace(html, WIDTH_TAG, width + unit);
		html = replace(html, HEIGHT_TAG, height + unit);
		html = replace(html, BGCOLOR_TAG, escape(bgColor));
		html = replace(html, SERVER_URL_TAG, escape(serverUrl));
		String customJs = "";
		if (customJSUrl != null && customJSUrl.length() > 0) {
			// Decoded first, then escaped, so "my%20code.js" goes in as "my code.js" with quotes
			// and angle brackets turned into entities.
			customJs = "<script type=\"text/javascript\" src=\"" + escape(decode(customJSUrl)) + "\"></script>";
		}
		html = replace(html, CUSTOM_JS_TAG, customJs);
		return html;
	}

	/**
	 * Reads a template from the classpath; null when there is none.
	 */
	private static String loadTemplate(String templateName) {
		if (templateName == null || templateName.length() == 0) {
			return null;
		}
		// The cache key is the name as given, so "/a.template" and "a.template" are stored
		// separately; a name that was not found is not stored and is looked up again on every
		// call.
		String html = TEMPLATES.get(templateName);
		if (html != null) {
			return html;
		}
		// ClassLoader resource names take no leading slash, so it is removed.
		String resource = templateName.startsWith("/") ? templateName.substring(1) : templateName;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		InputStream in = loader == null ? null : loader.getResourceAsStream(resource);
		if (in == null) {
			in = FlashDescriptionRenderer.class.getClassLoader().getResourceAsStream(resource);
		}
		if (in == null) {
			Logger.warn("Description template [" + templateName + "] not found in the classpath",
					FlashDescriptionRenderer.class);
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// The whole stream is collected before decoding, so a multi-byte UTF-8 character split
			// across two 4096-byte reads stays intact.
			html = new String(out.toByteArray(), "UTF-8");
			// Two threads missing the cache at once both read the resource; the later put just
			// replaces equal text.
			TEMPLATES.put(templateName, html);
			return html;
		} catch (IOException e) {
			Logger.error("Error while reading the description template [" + templateName + "]",
					FlashDescriptionRenderer.class, e);
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	private static String replace(String text, String tag, String value) {
		return text.replace(tag, value == null ? "" : value);
	}

	private static String decode(String value) {
		// Without a percent sign nothing is decoded, so a plus sign is kept; URLDecoder would turn
		// it into a space.
		if (value.indexOf('%') < 0) {
			return value;
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		} catch (IllegalArgumentException e) {
			return value;
		}
	}

	/**
	 * Escapes a value for an html attribute.
	 */
	private static String escape(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				builder.append("&amp;");
				break;
			case '"':
				builder.append("&quot;");
				break;
			case '<':
				builder.append("&lt;");
				break;
			case '>':
				builder.append("&gt;");
				break;
			default:
				builder.append(c);
			}
		}
		return builder.toString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @return true when width and height are percentages of the balloon
	 */
	public boolean isPercentage() {
		return percentage;
	}

	public void setPercentage(boolean percentage) {
		this.percentage = percentage;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getCustomJSUrl() {
		return customJSUrl;
	}

	public void setCustomJSUrl(String customJSUrl) {
		this.customJSUrl = customJSUrl;
	}
}
