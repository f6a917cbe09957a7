/*
 * Holds one OPML outline node: named string attributes and an ordered list of child nodes that
 * OPMLGenerator walks recursively.
 */
package com.dalrario.stas.utils;

import java.util.ArrayList;
import java.util.Hashtable;

public class OPMLOutline {

	Hashtable<String, String> parameters = new Hashtable<String, String>();

	ArrayList<OPMLOutline> children = new ArrayList<OPMLOutline>();

	public OPMLOutline() {

	}

	/**
	 * Null children are silently ignored.
	 */
	public void addChild(OPMLOutline outline) {
		if (outline != null) {
			children.add(outline);
		}
	}

	public void addParameter(String parameterName, String parameterValue) {
		// Adding a name again replaces its earlier value.
		parameters.put(parameterName, parameterValue);
	}

	public Hashtable<String, String> getParameters() {
		return parameters;
	}

	public OPMLOutline[] getChildren() {
		// Returns a new array, so changing it does not affect the node's child list.
		return children.toArray(new OPMLOutline[] {});
	}

}
