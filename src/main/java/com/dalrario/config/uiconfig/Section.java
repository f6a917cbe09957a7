package com.dalrario.config.uiconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A section of a configuration: its name, its value and its sub sections.
 */
public class Section implements Serializable {

	private static final long serialVersionUID = -8946528953112622350L;

	private String name;

	private String value;

	private List<Section> sectionList = new ArrayList<Section>();

	public Section() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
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
