package com.obrerex.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;

import org.apache.commons.httpclient.methods.GetMethod;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

import com.obrerex.exception.EHRuntimeException;

/**
 * XML helpers over JDOM: parsing documents from text, files and URLs, and
 * evaluating XPath expressions.
 */
public final class XMLUtils {

	private XMLUtils() {
	}

	/**
	 * The root element of the XML text (isContent true) or of the file or URL of
	 * that name.
	 */
	public static Element getRootNode(String source, boolean isContent) {
		return getRootNode(source, isContent, null, null, null, null);
	}

	/**
	 * The root element of the XML text (isContent true) or of the file or URL of
	 * that name; a URL is fetched with the given authentication (see
	 * URLAuthenticationHelper).
	 * 
	 * @param encoding the encoding of a file or URL whose document does not declare one
	 *            (may be null)
	 */
	public static Element getRootNode(String source, boolean isContent, Object encoding, Object userId,
			Object password, Object authenticationType) {
		if (StringUtils.isNull(source)) {
			return null;
		}
		try {
			Document document;
			if (isContent) {
				document = createBuilder().build(new StringReader(source.trim()));
			} else if (URLUtils.startsWithProtocol(source) && !source.trim().toLowerCase().startsWith("file:")) {
				document = readURL(source.trim(), toString(encoding), toString(userId), toString(password),
						toString(authenticationType));
			} else {
				InputStream in = FileUtils.getResourceStream(source.trim().startsWith("file:") ? URLUtils
						.getFileURL(source.trim()).getPath() : source.trim());
				if (in == null) {
					throw new IOException("File not found [" + source + "]");
				}
				try {
					document = build(in, toString(encoding), source);
				} finally {
					in.close();
				}
			}
			return document == null ? null : document.getRootElement();
		} catch (JDOMException e) {
			throw new EHRuntimeException("Unable to parse the XML " + (isContent ? "content" : "[" + source + "]")
					+ ": " + e.getLocalizedMessage(), e);
		} catch (IOException e) {
			throw new EHRuntimeException("Unable to read [" + source + "]: " + e.getLocalizedMessage(), e);
		}
	}

	/**
	 * The nodes the XPath expression selects from the element; null when the
	 * element or the expression is null.
	 */
	public static List evaluate(Element element, String expression) {
		if (element == null || StringUtils.isNull(expression)) {
			return null;
		}
		try {
			List nodes = XPath.newInstance(expression).selectNodes(element);
			return nodes == null ? Collections.EMPTY_LIST : nodes;
		} catch (JDOMException e) {
			throw new EHRuntimeException("Invalid XPath expression [" + expression + "]: " + e.getLocalizedMessage(),
					e);
		}
	}

	/**
	 * The value of the attribute of the element, or null.
	 */
	public static String getAttributeValue(Element element, String attributeName) {
		if (element == null || attributeName == null) {
			return null;
		}
		Attribute attribute = element.getAttribute(attributeName);
		return attribute == null ? null : attribute.getValue();
	}

	/**
	 * The text of the first child element of that name (or, when the element has no
	 * such child and the name is its own, its own text); null when there is none.
	 */
	public static String getTextValue(Element element, String childName) {
		if (element == null || childName == null) {
			return null;
		}
		Element child = element.getChild(childName, element.getNamespace());
		if (child == null) {
			child = element.getChild(childName);
		}
		if (child != null) {
			return child.getText();
		}
		return childName.equals(element.getName()) ? element.getText() : null;
	}

	private static Document readURL(String url, String encoding, String userId, String password,
			String authenticationType) throws IOException, JDOMException {
		URLAuthenticationHelper helper = new URLAuthenticationHelper(authenticationType, userId, password);
		GetMethod method = helper.executeGetMethod(url);
		if (method == null) {
			throw new IOException("Unable to fetch [" + url + "]");
		}
		try {
			if (method.getStatusCode() >= 400) {
				throw new IOException("HTTP status " + method.getStatusCode() + " for [" + url + "]");
			}
			InputStream in = method.getResponseBodyAsStream();
			if (in == null) {
				throw new IOException("No content at [" + url + "]");
			}
			return build(in, encoding, url);
		} finally {
			method.releaseConnection();
		}
	}

	private static Document build(InputStream in, String encoding, String systemId) throws IOException,
			JDOMException {
		if (StringUtils.isNull(encoding)) {
			return createBuilder().build(in, systemId);
		}
		return createBuilder().build(new java.io.InputStreamReader(in, encoding.trim()), systemId);
	}

	/**
	 * A non-validating builder that does not load external entities or DTDs.
	 */
	private static SAXBuilder createBuilder() {
		SAXBuilder builder = new SAXBuilder(false);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		builder.setExpandEntities(false);
		return builder;
	}

	private static String toString(Object value) {
		return value == null ? null : value.toString();
	}
}
