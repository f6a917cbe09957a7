package com.dalrario.magma.fusioncharts.column3d.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The sets of a group.
 */
public class GraphChoiceItem implements Serializable {

	private static final long serialVersionUID = 5704393098073649969L;

	private List<Set> setList = new ArrayList<Set>();

	public GraphChoiceItem() {
	}

	/**
	 * Appends a set entry.
	 */
	public void addSet(Set vSet) {
		setList.add(vSet);
	}

	/**
	 * Returns the set entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getSetCount()-1.
	 */
	public Set getSet(int index) {
		return setList.get(index);
	}

	/**
	 * Returns the set entries as a new array (never null).
	 */
	public Set[] getSet() {
		return setList.toArray(new Set[setList.size()]);
	}

	public int getSetCount() {
		return setList.size();
	}

	/**
	 * Replaces all set entries with the given ones; null clears them.
	 */
	public void setSet(Set[] vSetArray) {
		setList.clear();
		if (vSetArray != null) {
			for (int i = 0; i < vSetArray.length; i++) {
				setList.add(vSetArray[i]);
			}
		}
	}
}
