/*
 * Keeps the axis categories in the order they are added, duplicates included. getCategory returns
 * a new array on each call.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An axis of categories, in the order given.
 */
public abstract class Basecategoryaxisconfig implements Serializable {

	private static final long serialVersionUID = 1893644238360804356L;

	private List<String> categoryList = new ArrayList<String>();

	public String[] getCategory() {
		return categoryList.toArray(new String[categoryList.size()]);
	}

	public void addCategory(String category) {
		categoryList.add(category);
	}
}
