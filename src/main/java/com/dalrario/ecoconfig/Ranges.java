/*
 * Holds an ordered, mutable list of Range entries as a JavaBean array property. Entries are
 * appended with addRange, read by index or as an array copy, and replaced all at once by setRange.
 */
package com.dalrario.ecoconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the colors by range.
 */
public class Ranges implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Range> range = new ArrayList<Range>();

	public void addRange(Range range) {
		this.range.add(range);
	}

	public Range getRange(int index) {
		return this.range.get(index);
	}

	/**
	 * Returns a new array on each call, so writing into it does not change the list.
	 */
	public Range[] getRange() {
		return this.range.toArray(new Range[this.range.size()]);
	}

	public int getRangeCount() {
		return this.range.size();
	}

	/**
	 * A null array clears the list, and any null elements inside the array are added as they are.
	 */
	public void setRange(Range[] rangeArray) {
		this.range.clear();
		if (rangeArray != null) {
			for (int i = 0; i < rangeArray.length; i++) {
				this.range.add(rangeArray[i]);
			}
		}
	}
}
