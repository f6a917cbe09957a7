/*
 * Holds a dashboard's attribute definitions in insertion order. It offers an index getter and a
 * count as well as the array copy, and getAttribute(int) throws IndexOutOfBoundsException for any
 * index outside 0 to count minus one.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The attribute definitions of a dashboard.
 */
public class Attributes implements Serializable {

	private static final long serialVersionUID = -5095929967740145083L;

	private List<Attribute> attributeList = new ArrayList<Attribute>();

	public Attribute[] getAttribute() {
		return attributeList.toArray(new Attribute[attributeList.size()]);
	}

	public Attribute getAttribute(int index) {
		return attributeList.get(index);
	}

	public int getAttributeCount() {
		return attributeList.size();
	}

	public void addAttribute(Attribute attribute) {
		attributeList.add(attribute);
	}
}
