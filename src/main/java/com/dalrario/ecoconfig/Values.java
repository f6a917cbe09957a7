/*
 * Holds an ordered, mutable list of Value entries as a JavaBean array property. Entries are
 * appended, read by index or as a fresh array, counted, or replaced all at once by setValue.
 */
package com.dalrario.ecoconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the colors by value.
 */
public class Values implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Value> value = new ArrayList<Value>();

	public void addValue(Value value) {
		this.value.add(value);
	}

	public Value getValue(int index) {
		return this.value.get(index);
	}

	public Value[] getValue() {
		return this.value.toArray(new Value[this.value.size()]);
	}

	public int getValueCount() {
		return this.value.size();
	}

	/**
	 * A null array leaves the list empty. Null elements and duplicates inside the array are kept
	 * as given.
	 */
	public void setValue(Value[] valueArray) {
		this.value.clear();
		if (valueArray != null) {
			for (int i = 0; i < valueArray.length; i++) {
				this.value.add(valueArray[i]);
			}
		}
	}
}
