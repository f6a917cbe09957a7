package com.dalrario.config.scheduler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The file types (extensions) a file clean-up job deletes.
 */
public class Filetypes implements Serializable {

	private static final long serialVersionUID = 4927764748768908871L;

	private List<Value> valueList = new ArrayList<Value>();

	public Filetypes() {
	}

	/**
	 * Appends a value entry.
	 */
	public void addValue(Value vValue) {
		valueList.add(vValue);
	}

	/**
	 * Returns the value entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getValueCount()-1.
	 */
	public Value getValue(int index) {
		return valueList.get(index);
	}

	/**
	 * Returns the value entries as a new array (never null).
	 */
	public Value[] getValue() {
		return valueList.toArray(new Value[valueList.size()]);
	}

	public int getValueCount() {
		return valueList.size();
	}

	/**
	 * Replaces all value entries with the given ones; null clears them.
	 */
	public void setValue(Value[] vValueArray) {
		valueList.clear();
		if (vValueArray != null) {
			for (int i = 0; i < vValueArray.length; i++) {
				valueList.add(vValueArray[i]);
			}
		}
	}
}
