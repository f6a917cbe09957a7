package com.obrerex.magma.configuration.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A configuration section: its name, its values and its sub sections.
 */
public class Section implements Serializable {

	private static final long serialVersionUID = -8044913703215784362L;

	private String name;

	private List<String> valueList = new ArrayList<String>();

	private List<Section> sectionList = new ArrayList<Section>();

	public Section() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Appends a value entry.
	 */
	public void addValue(String vValue) {
		valueList.add(vValue);
	}

	/**
	 * Returns the value entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getValueCount()-1.
	 */
	public String getValue(int index) {
		return valueList.get(index);
	}

	/**
	 * Returns the value entries as a new array (never null).
	 */
	public String[] getValue() {
		return valueList.toArray(new String[valueList.size()]);
	}

	public int getValueCount() {
		return valueList.size();
	}

	/**
	 * Replaces all value entries with the given ones; null clears them.
	 */
	public void setValue(String[] vValueArray) {
		valueList.clear();
		if (vValueArray != null) {
			for (int i = 0; i < vValueArray.length; i++) {
				valueList.add(vValueArray[i]);
			}
		}
	}

	/**
	 * Appends a section entry.
	 */
	public void addSection(Section vSection) {
		sectionList.add(vSection);
	}

	/**
	 * Returns the section entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getSectionCount()-1.
	 */
	public Section getSection(int index) {
		return sectionList.get(index);
	}

	/**
	 * Returns the section entries as a new array (never null).
	 */
	public Section[] getSection() {
		return sectionList.toArray(new Section[sectionList.size()]);
	}

	public int getSectionCount() {
		return sectionList.size();
	}

	/**
	 * Replaces all section entries with the given ones; null clears them.
	 */
	public void setSection(Section[] vSectionArray) {
		sectionList.clear();
		if (vSectionArray != null) {
			for (int i = 0; i < vSectionArray.length; i++) {
				sectionList.add(vSectionArray[i]);
			}
		}
	}
}
