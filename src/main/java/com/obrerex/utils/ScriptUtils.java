package com.obrerex.utils;

/**
 * Builds the HTML links that artifact descriptions use to open URLs: in a new
 * window, in the information frame, or as a dashboard window of a given size.
 */
public final class ScriptUtils {

	/** The name of the window (frame) that information links open in. */
	public static final String INFO_FRAME = "infoframe";

	private static final String DEFAULT_SIZE = "600";

	private ScriptUtils() {
	}

	/**
	 * A link that opens the URL in a new window; the URL is its text.
	 */
	public static String getOpenWindowLink(String url) {
		if (url == null) {
			return null;
		}
		String href = escape(url);
		return "<a href=\"" + href + "\" target=\"_blank\">" + href + "</a>";
	}

	/**
	 * A link that opens the URL in the information frame.
	 * 
	 * @param linkText the text of the link (the URL when none)
	 * @param windowTitle the title (tool tip) of the link; may be null
	 * @param newWindow whether the link opens a new window instead of the frame
	 */
	public static String getInfoFrameLink(String url, String linkText, Object windowTitle, boolean newWindow) {
		if (url == null) {
			return null;
		}
		StringBuilder link = new StringBuilder("<a href=\"").append(escape(url)).append("\" target=\"");
		link.append(newWindow ? "_blank" : INFO_FRAME).append('"');
		if (windowTitle != null) {
			link.append(" title=\"").append(escape(windowTitle.toString())).append('"');
		}
		link.append('>').append(escape(linkText == null ? url : linkText)).append("</a>");
		return link.toString();
	}

	/**
	 * A link that opens the dashboard URL in a window of its own (one per layer and
	 * dashboard) with the dashboard's size.
	 * 
	 * @param height the height (pixels, or percent of the screen when isPercentage)
	 * @param width the width (pixels, or percent of the screen when isPercentage)
	 * @param isPercentage whether the size is given in percent
	 * @param customJsUrl the URL of the dashboard's own script, passed on to it; may be null
	 */
	public static String getDashboardFrameLink(Object url, String linkText, String windowTitle, String layerId,
			String layerName, String dashboardId, Object height, Object width, Object isPercentage,
			Object customJsUrl) {
		if (url == null) {
			return null;
		}
		String target = url.toString();
		if (customJsUrl != null && customJsUrl.toString().trim().length() > 0) {
			target += (target.indexOf('?') >= 0 ? "&" : "?") + "customjsurl=" + customJsUrl.toString().trim();
		}
		boolean percent = isPercentage instanceof Boolean ? ((Boolean) isPercentage).booleanValue() : Boolean
				.parseBoolean(String.valueOf(isPercentage));
		String w = size(width, percent, "screen.availWidth");
		String h = size(height, percent, "screen.availHeight");
		String windowName = ("dashboard_" + layerId + "_" + dashboardId).replaceAll("[^A-Za-z0-9_]", "_");
		StringBuilder link = new StringBuilder("<a href=\"").append(escape(target)).append("\" target=\"")
				.append(windowName).append('"');
		link.append(" onclick=\"window.open(this.href, this.target, 'width=' + (").append(w).append(
				") + ',height=' + (").append(h).append(") + ',resizable=yes,scrollbars=yes'); return false;\"");
		String title = windowTitle != null ? windowTitle : layerName;
		if (title != null) {
			link.append(" title=\"").append(escape(title)).append('"');
		}
		link.append('>').append(escape(linkText == null ? (title == null ? target : title) : linkText)).append("</a>");
		return link.toString();
	}

	private static String size(Object value, boolean percent, String screenSize) {
		String text = value == null ? "" : value.toString().trim();
		double number;
		try {
			number = Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return DEFAULT_SIZE;
		}
		if (number <= 0) {
			return DEFAULT_SIZE;
		}
		if (percent) {
			return "Math.round(" + screenSize + " * " + number + " / 100)";
		}
		return String.valueOf((long) number);
	}

	private static String escape(String text) {
		StringBuilder buffer = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<':
					buffer.append("&lt;");
					break;
				case '>':
					buffer.append("&gt;");
					break;
				case '&':
					buffer.append("&amp;");
					break;
				case '"':
					buffer.append("&quot;");
					break;
				case '\'':
					buffer.append("&#39;");
					break;
				default:
					buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
