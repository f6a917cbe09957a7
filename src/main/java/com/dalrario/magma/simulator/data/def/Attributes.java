package com.dalrario.magma.simulator.data.def;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The attributes of a sample feed.
 */
public class Attributes implements Serializable {

	private static final long serialVersionUID = 3627486182841020419L;

	private List<Attribute> attributeList = new ArrayList<Attribute>();

	public Attributes() {
	}

	/**
	 * Appends a attribute entry.
	 */
	public void addAttribute(Attribute vAttribute) {
		attributeList.add(vAttribute);
	}

	/**
	 * Returns the attribute entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getAttributeCount()-1.
	 */
	public Attribute getAttribute(int index) {
		return attributeList.get(index);
	}

	/**
	 * Returns the attribute entries as a new array (never null).
	 */
	public Attribute[] getAttribute() {
		return attributeList.toArray(new Attribute[attributeList.size()]);
	}

	public int getAttributeCount() {
		return attributeList.size();
	}

	/**
	 * Replaces all attribute entries with the given ones; null clears them.
	 */
	public void setAttribute(Attribute[] vAttributeArray) {
		attributeList.clear();
		if (vAttributeArray != null) {
			for (int i = 0; i < vAttributeArray.length; i++) {
				attributeList.add(vAttributeArray[i]);
			}
		}
	}
}
