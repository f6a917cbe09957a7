/*
 * Stores group attributes in the order added, the only ordering the class keeps. The getter
 * returns a new array copy on each call, and add performs no null or duplicate check.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The group attributes of a dashboard, outermost first.
 */
public class Groupattributes implements Serializable {

	private static final long serialVersionUID = -313303597090991986L;

	private List<Groupattribute> groupattributeList = new ArrayList<Groupattribute>();

	public Groupattribute[] getGroupattribute() {
		return groupattributeList.toArray(new Groupattribute[groupattributeList.size()]);
	}

	public void addGroupattribute(Groupattribute groupattribute) {
		groupattributeList.add(groupattribute);
	}
}
