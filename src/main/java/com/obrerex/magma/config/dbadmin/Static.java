/*
 * Keeps an ordered list of Entry choices; addEntry appends, setEntry swaps in a whole array, and
 * the getters read one by index or copy them all.
 */
package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The choices of a static drop-down.
 */
public class Static implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Entry> entry = new ArrayList<Entry>();

	public void addEntry(Entry entry) {
		this.entry.add(entry);
	}

	public Entry getEntry(int index) {
		return this.entry.get(index);
	}

	public Entry[] getEntry() {
		return this.entry.toArray(new Entry[this.entry.size()]);
	}

	public int getEntryCount() {
		return this.entry.size();
	}

	/**
	 * A null array leaves no entries, because the list is cleared before the null check.
	 */
	public void setEntry(Entry[] entryArray) {
		this.entry.clear();
		if (entryArray != null) {
			for (int i = 0; i < entryArray.length; i++) {
				this.entry.add(entryArray[i]);
			}
		}
	}
}
