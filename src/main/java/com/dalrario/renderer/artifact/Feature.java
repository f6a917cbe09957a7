package com.dalrario.renderer.artifact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A runtime accessible feature: its label, whether the layer currently has it (1) or not (0), and
 * its properties.
 */
public class Feature implements Serializable {

	private static final long serialVersionUID = 1907157725101164874L;

	private String label;

	private int checked;

	private List<Property> propertyList = new ArrayList<Property>();

	public Feature() {
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

	/**
	 * Appends a property entry.
	 */
	public void addProperty(Property vProperty) {
		propertyList.add(vProperty);
	}

	/**
	 * Returns the property entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getPropertyCount()-1.
	 */
	public Property getProperty(int index) {
		return propertyList.get(index);
	}

	/**
	 * Returns the property entries as a new array (never null).
	 */
	public Property[] getProperty() {
		return propertyList.toArray(new Property[propertyList.size()]);
	}

	public int getPropertyCount() {
		return propertyList.size();
	}

	/**
	 * Replaces all property entries with the given ones; null clears them.
	 */
	public void setProperty(Property[] vPropertyArray) {
		propertyList.clear();
		if (vPropertyArray != null) {
			for (int i = 0; i < vPropertyArray.length; i++) {
				propertyList.add(vPropertyArray[i]);
			}
		}
	}
}
