/*
 * Keeps sort attributes in the order they are added and returns them as a new array in that order;
 * nothing here removes or reorders entries.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The sort attributes of a dashboard.
 */
public class Sortattributes implements Serializable {

	private static final long serialVersionUID = -6620691978811671253L;

	private List<Sortattribute> sortattributeList = new ArrayList<Sortattribute>();

	public Sortattribute[] getSortattribute() {
		return sortattributeList.toArray(new Sortattribute[sortattributeList.size()]);
	}

	public void addSortattribute(Sortattribute sortattribute) {
		sortattributeList.add(sortattribute);
	}
}
