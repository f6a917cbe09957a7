/*
 * Keeps dimension attributes in a private list in the order they are added, accepting nulls and
 * repeats. Each getter call returns a fresh array, so editing it does not change the list.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The dimensions of a pivot dashboard.
 */
public class Dimensionattributes implements Serializable {

	private static final long serialVersionUID = 6020519404442961805L;

	private List<Dimensionattribute> dimensionattributeList = new ArrayList<Dimensionattribute>();

	public Dimensionattribute[] getDimensionattribute() {
		return dimensionattributeList.toArray(new Dimensionattribute[dimensionattributeList.size()]);
	}

	public void addDimensionattribute(Dimensionattribute dimensionattribute) {
		dimensionattributeList.add(dimensionattribute);
	}
}
