/*
 * Builds an OPML document as a string from a list of outline trees and an optional title. Callers
 * add top-level outlines and set the title, then call generateXML, which writes the head, then
 * each outline recursively inside body. Outline attribute values and the title are escaped;
 * attribute names are written as given.
 */
package com.dalrario.stas.utils;

import com.obrerex.util.XmlTag;

import java.util.ArrayList;
import java.util.Hashtable;

public class OPMLGenerator {

	ArrayList<OPMLOutline> outlines = new ArrayList<OPMLOutline>();

	String title;

	public OPMLGenerator() {
	}

	public void addOutline(OPMLOutline outline) {
		outlines.add(outline);
	}

	/**
	 * The declaration names iso-8859-1, though the method itself returns a Java string and does no
	 * encoding; with no title the head element is empty.
	 */
	public String generateXML() {
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>");
		xmlBuffer.append("<opml version=\"1.0\">");

		xmlBuffer.append("<head>");
		if (title != null) {
			xmlBuffer.append("<title>").append(XmlTag.escape(title)).append("</title>");
		}
		xmlBuffer.append("</head>");

		xmlBuffer.append("<body>");
		xmlBuffer.append(getBody());
		xmlBuffer.append("</body>");

		xmlBuffer.append("</opml>");

		return xmlBuffer.toString();
	}

	private String getBody() {
		StringBuffer bodyBuffer = new StringBuffer();
		// Each top-level outline is followed by a newline; nested outlines get none.
		for (int i = 0; i < outlines.size(); i++) {
			bodyBuffer.append(getOutlineXML(outlines.get(i))).append("\n");
		}
		return bodyBuffer.toString();
	}

	/**
	 * Writes one element with its children nested. For example, parameters {text=A} and one child
	 * with {text=B} produce <outline text="A" ><outline text="B" ></outline></outline>.
	 */
	private String getOutlineXML(OPMLOutline outline) {
		StringBuffer outlineXMLBuffer = new StringBuffer();
		outlineXMLBuffer.append("<outline ");
		Hashtable parameters = outline.getParameters();
		// Hashtable key order is unspecified, so attribute order can vary between runs.
		String[] keys = (String[]) parameters.keySet().toArray(new String[] {});
		for (int i = 0; i < keys.length; i++) {
			outlineXMLBuffer.append(keys[i]).append("=").append("\"").append(
					XmlTag.escape((String) parameters.get(keys[i]))).append("\" ");
		}
		outlineXMLBuffer.append(">");

		OPMLOutline[] children = outline.getChildren();
		for (int i = 0; i < children.length; i++) {
			outlineXMLBuffer.append(getOutlineXML(children[i]));
		}
		outlineXMLBuffer.append("</outline>");

		return outlineXMLBuffer.toString();
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
