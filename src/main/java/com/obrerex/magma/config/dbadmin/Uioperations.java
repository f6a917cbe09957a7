/*
 * Keeps the ordered list of Uioperation entries for a field; the same operation may appear more
 * than once, since addUioperation does not check for duplicates.
 */
package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The operations a field is configured for.
 */
public class Uioperations implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Uioperation> uioperation = new ArrayList<Uioperation>();

	public void addUioperation(Uioperation uioperation) {
		this.uioperation.add(uioperation);
	}

	public Uioperation getUioperation(int index) {
		return this.uioperation.get(index);
	}

	/**
	 * Copies into a new array of exactly the list's size, never null.
	 */
	public Uioperation[] getUioperation() {
		return this.uioperation.toArray(new Uioperation[this.uioperation.size()]);
	}

	public int getUioperationCount() {
		return this.uioperation.size();
	}

	/**
	 * A null argument clears the list.
	 */
	public void setUioperation(Uioperation[] uioperationArray) {
		this.uioperation.clear();
		if (uioperationArray != null) {
			for (int i = 0; i < uioperationArray.length; i++) {
				this.uioperation.add(uioperationArray[i]);
			}
		}
	}
}
