package com.dalrario.config.multitab.category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a multi tab data table.
 */
public class Categories implements Serializable {

	private static final long serialVersionUID = -5450293135270863943L;

	private List<CategoriesItem> categoriesItemList = new ArrayList<CategoriesItem>();

	public Categories() {
	}

	/**
	 * Appends a categoriesItem entry.
	 */
	public void addCategoriesItem(CategoriesItem vCategoriesItem) {
		categoriesItemList.add(vCategoriesItem);
	}

	/**
	 * Returns the categoriesItem entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getCategoriesItemCount()-1.
	 */
	public CategoriesItem getCategoriesItem(int index) {
		return categoriesItemList.get(index);
	}

	/**
	 * Returns the categoriesItem entries as a new array (never null).
	 */
	public CategoriesItem[] getCategoriesItem() {
		return categoriesItemList.toArray(new CategoriesItem[categoriesItemList.size()]);
	}

	public int getCategoriesItemCount() {
		return categoriesItemList.size();
	}

	/**
	 * Replaces all categoriesItem entries with the given ones; null clears them.
	 */
	public void setCategoriesItem(CategoriesItem[] vCategoriesItemArray) {
		categoriesItemList.clear();
		if (vCategoriesItemArray != null) {
			for (int i = 0; i < vCategoriesItemArray.length; i++) {
				categoriesItemList.add(vCategoriesItemArray[i]);
			}
		}
	}
}
