/*
 * Keeps an ordered list of Refmodel entries behind array-style accessors; setRefmodel replaces the
 * whole list while addRefmodel appends one.
 */
package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The models that refer to a model.
 */
public class Referecene implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Refmodel> refmodel = new ArrayList<Refmodel>();

	public void addRefmodel(Refmodel refmodel) {
		this.refmodel.add(refmodel);
	}

	/**
	 * The index must lie in 0 to getRefmodelCount() minus 1, or the list throws
	 * IndexOutOfBoundsException.
	 */
	public Refmodel getRefmodel(int index) {
		return this.refmodel.get(index);
	}

	public Refmodel[] getRefmodel() {
		return this.refmodel.toArray(new Refmodel[this.refmodel.size()]);
	}

	public int getRefmodelCount() {
		return this.refmodel.size();
	}

	/**
	 * Clears first, so a null array empties the list; null elements inside the array are added as
	 * they are.
	 */
	public void setRefmodel(Refmodel[] refmodelArray) {
		this.refmodel.clear();
		if (refmodelArray != null) {
			for (int i = 0; i < refmodelArray.length; i++) {
				this.refmodel.add(refmodelArray[i]);
			}
		}
	}
}
