/*
 * Collects custom properties in insertion order; add appends without any check, so null entries
 * and repeated names are all kept.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The custom properties of a dashboard.
 */
public class Customproperties implements Serializable {

	private static final long serialVersionUID = 683473634295702173L;

	private List<Customproperty> custompropertyList = new ArrayList<Customproperty>();

	/**
	 * Returns a new array sized to the list; with nothing added it is a zero-length array, not
	 * null.
	 */
	public Customproperty[] getCustomproperty() {
		return custompropertyList.toArray(new Customproperty[custompropertyList.size()]);
	}

	public void addCustomproperty(Customproperty customproperty) {
		custompropertyList.add(customproperty);
	}
}
