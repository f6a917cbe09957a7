/*
 * Wraps a single Category so that the list in Categories holds items rather than categories; the
 * category starts null and is replaced by each set call.
 */
package com.dalrario.config.multitab.category;

import java.io.Serializable;

/**
 * One entry of Categories, holding a category.
 */
public class CategoriesItem implements Serializable {

	private static final long serialVersionUID = 1791564249872677465L;

	private Category category;

	public CategoriesItem() {
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}
}
