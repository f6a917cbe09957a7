/*
 * Keeps the ordered list of Uimodel entries; addUimodel appends one at a time while setUimodel
 * replaces all of them.
 */
package com.obrerex.magma.config.dbadmin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of a dbadminuiconfig file: the models the DB admin screens maintain.
 */
public class Uiconfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Uimodel> uimodel = new ArrayList<Uimodel>();

	public void addUimodel(Uimodel uimodel) {
		this.uimodel.add(uimodel);
	}

	/**
	 * The index must lie in 0 to getUimodelCount() minus 1.
	 */
	public Uimodel getUimodel(int index) {
		return this.uimodel.get(index);
	}

	/**
	 * Copies into a new array, so changes to the returned array do not touch the list.
	 */
	public Uimodel[] getUimodel() {
		return this.uimodel.toArray(new Uimodel[this.uimodel.size()]);
	}

	public int getUimodelCount() {
		return this.uimodel.size();
	}

	public void setUimodel(Uimodel[] uimodelArray) {
		this.uimodel.clear();
		if (uimodelArray != null) {
			for (int i = 0; i < uimodelArray.length; i++) {
				this.uimodel.add(uimodelArray[i]);
			}
		}
	}
}
