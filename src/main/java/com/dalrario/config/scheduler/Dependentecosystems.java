package com.dalrario.config.scheduler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ecosystems an ecosystem job renders before its own model.
 */
public class Dependentecosystems implements Serializable {

	private static final long serialVersionUID = 5138020914617052333L;

	private List<Ecosystementry> ecosystementryList = new ArrayList<Ecosystementry>();

	public Dependentecosystems() {
	}

	/**
	 * Appends a ecosystementry entry.
	 */
	public void addEcosystementry(Ecosystementry vEcosystementry) {
		ecosystementryList.add(vEcosystementry);
	}

	/**
	 * Returns the ecosystementry entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getEcosystementryCount()-1.
	 */
	public Ecosystementry getEcosystementry(int index) {
		return ecosystementryList.get(index);
	}

	/**
	 * Returns the ecosystementry entries as a new array (never null).
	 */
	public Ecosystementry[] getEcosystementry() {
		return ecosystementryList.toArray(new Ecosystementry[ecosystementryList.size()]);
	}

	public int getEcosystementryCount() {
		return ecosystementryList.size();
	}

	/**
	 * Replaces all ecosystementry entries with the given ones; null clears them.
	 */
	public void setEcosystementry(Ecosystementry[] vEcosystementryArray) {
		ecosystementryList.clear();
		if (vEcosystementryArray != null) {
			for (int i = 0; i < vEcosystementryArray.length; i++) {
				ecosystementryList.add(vEcosystementryArray[i]);
			}
		}
	}
}
