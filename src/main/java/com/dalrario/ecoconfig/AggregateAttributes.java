/*
 * Ordered list wrapper: add appends, the indexed getter reads one entry, the array getter copies
 * out a snapshot and the array setter replaces the whole content.
 */
package com.dalrario.ecoconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the attributes the summary dashboard aggregates.
 */
public class AggregateAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Attribute> attribute = new ArrayList<Attribute>();

	public void addAttribute(Attribute attribute) {
		this.attribute.add(attribute);
	}

	public Attribute getAttribute(int index) {
		return this.attribute.get(index);
	}

	public Attribute[] getAttribute() {
		return this.attribute.toArray(new Attribute[this.attribute.size()]);
	}

	public int getAttributeCount() {
		return this.attribute.size();
	}

	/**
	 * Clears before copying, so passing null empties the list; for example three entries followed
	 * by a null array leave a count of zero.
	 */
	public void setAttribute(Attribute[] attributeArray) {
		this.attribute.clear();
		if (attributeArray != null) {
			for (int i = 0; i < attributeArray.length; i++) {
				this.attribute.add(attributeArray[i]);
			}
		}
	}
}
