package com.obrerex.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple XML element: a name, attributes (in the order they were first set),
 * a text value and child elements. toString() gives the XML text.
 */
public class XmlTag implements Serializable {

	private static final long serialVersionUID = -7467350302829001442L;

	private final String name;

	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	private final List<XmlTag> children = new ArrayList<XmlTag>();

	private String value;

	public XmlTag(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Sets an attribute (replacing an earlier value of the same name). Attributes
	 * with a null value are not written.
	 */
	public void addAttribute(String attributeName, String attributeValue) {
		if (attributeName != null) {
			attributes.put(attributeName, attributeValue);
		}
	}

	/**
	 * The value of the attribute as it was set, or null.
	 */
	public String getAttributeValue(String attributeName) {
		return attributes.get(attributeName);
	}

	public String getValue() {
		return value;
	}

	/**
	 * Sets the text of the element.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public void addChild(XmlTag child) {
		if (child != null) {
			children.add(child);
		}
	}

	public void addChildren(XmlTag[] tags) {
		for (int i = 0; tags != null && i < tags.length; i++) {
			addChild(tags[i]);
		}
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/**
	 * The list of the child elements itself (changes to it change this element).
	 */
	public List<XmlTag> getChildList() {
		return children;
	}

	public XmlTag[] getChidren() {
		return children.toArray(new XmlTag[children.size()]);
	}

	public String toString() {
		StringBuilder buffer = new StringBuilder();
		write(buffer);
		return buffer.toString();
	}

	private void write(StringBuilder buffer) {
		buffer.append('<').append(name);
		for (Iterator<Map.Entry<String, String>> it = attributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			if (entry.getValue() != null) {
				buffer.append(' ').append(entry.getKey()).append("=\"").append(escape(entry.getValue())).append('"');
			}
		}
		if (value == null && children.isEmpty()) {
			buffer.append("/>");
			return;
		}
		buffer.append('>');
		if (value != null) {
			buffer.append(escape(value));
		}
		for (int i = 0; i < children.size(); i++) {
			children.get(i).write(buffer);
		}
		buffer.append("</").append(name).append('>');
	}

	/**
	 * Escapes the XML special characters of the text.
	 */
	public static String escape(String text) {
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
					buffer.append("&apos;");
					break;
				default:
					buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
