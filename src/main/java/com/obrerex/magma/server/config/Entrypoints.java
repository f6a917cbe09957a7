/*
 * Keeps entry point items in insertion order in one list; they are added one at a time or replaced
 * together by setEntrypointsItem.
 */
package com.obrerex.magma.server.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The root &lt;entrypoints&gt; of entrypoints.xml: its &lt;entrypoint&gt; elements, each held by
 * an item.
 */
public class Entrypoints implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<EntrypointsItem> items = new ArrayList<EntrypointsItem>();

	public Entrypoints() {
	}

	public void addEntrypointsItem(EntrypointsItem item) {
		items.add(item);
	}

	public int getEntrypointsItemCount() {
		return items.size();
	}

	public EntrypointsItem getEntrypointsItem(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to count minus 1.
		return items.get(index);
	}

	public EntrypointsItem[] getEntrypointsItem() {
		// Returns a new array, so changing it does not alter the stored list.
		return items.toArray(new EntrypointsItem[items.size()]);
	}

	public void setEntrypointsItem(EntrypointsItem[] entrypointsItems) {
		// The list is cleared first, so passing null leaves it empty; null elements inside the
		// array are kept.
		items.clear();
		if (entrypointsItems != null) {
			for (EntrypointsItem item : entrypointsItems) {
				items.add(item);
			}
		}
	}
}
