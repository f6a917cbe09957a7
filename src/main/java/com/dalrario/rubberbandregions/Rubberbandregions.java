package com.dalrario.rubberbandregions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rubberband regions of a user preference or of a rubberband record, e.g.
 * <pre>{@code
 * <rubberbandregions><rubberbandregion><region-name>r1</region-name><list-type>userList</list-type>
 * <coordinates>-122.1,37.4 -122.0,37.4 -122.0,37.5</coordinates></rubberbandregion></rubberbandregions>
 * }</pre>
 */
public class Rubberbandregions implements Serializable {

	private static final long serialVersionUID = -3303799999845118235L;

	private List<Rubberbandregion> rubberbandregionList = new ArrayList<Rubberbandregion>();

	public Rubberbandregions() {
	}

	/**
	 * Appends a rubberbandregion entry.
	 */
	public void addRubberbandregion(Rubberbandregion vRubberbandregion) {
		rubberbandregionList.add(vRubberbandregion);
	}

	/**
	 * Returns the rubberbandregion entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getRubberbandregionCount()-1.
	 */
	public Rubberbandregion getRubberbandregion(int index) {
		return rubberbandregionList.get(index);
	}

	/**
	 * Returns the rubberbandregion entries as a new array (never null).
	 */
	public Rubberbandregion[] getRubberbandregion() {
		return rubberbandregionList.toArray(new Rubberbandregion[rubberbandregionList.size()]);
	}

	public int getRubberbandregionCount() {
		return rubberbandregionList.size();
	}

	/**
	 * Replaces all rubberbandregion entries with the given ones; null clears them.
	 */
	public void setRubberbandregion(Rubberbandregion[] vRubberbandregionArray) {
		rubberbandregionList.clear();
		if (vRubberbandregionArray != null) {
			for (int i = 0; i < vRubberbandregionArray.length; i++) {
				rubberbandregionList.add(vRubberbandregionArray[i]);
			}
		}
	}

	/**
	 * Removes and returns the rubberbandregion entry at the given index.
	 */
	public Rubberbandregion removeRubberbandregion(int index) {
		return rubberbandregionList.remove(index);
	}

	public void removeAllRubberbandregion() {
		rubberbandregionList.clear();
	}
}
