package com.dalrario.masterdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of a master data file: the entity rows to insert, and whether the file is loaded again on
 * every start.
 */
public class Insert implements Serializable {

	private static final long serialVersionUID = 1662148911337800283L;

	private boolean reloadable;

	private List<Model> modelList = new ArrayList<Model>();

	public Insert() {
	}

	public boolean isReloadable() {
		return reloadable;
	}

	public void setReloadable(boolean reloadable) {
		this.reloadable = reloadable;
	}

	/**
	 * Appends a model entry.
	 */
	public void addModel(Model vModel) {
		modelList.add(vModel);
	}

	/**
	 * Returns the model entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getModelCount()-1.
	 */
	public Model getModel(int index) {
		return modelList.get(index);
	}

	/**
	 * Returns the model entries as a new array (never null).
	 */
	public Model[] getModel() {
		return modelList.toArray(new Model[modelList.size()]);
	}

	public int getModelCount() {
		return modelList.size();
	}

	/**
	 * Replaces all model entries with the given ones; null clears them.
	 */
	public void setModel(Model[] vModelArray) {
		modelList.clear();
		if (vModelArray != null) {
			for (int i = 0; i < vModelArray.length; i++) {
				modelList.add(vModelArray[i]);
			}
		}
	}
}
