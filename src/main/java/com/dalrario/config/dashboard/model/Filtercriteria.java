/*
 * Keeps filter conditions in add order in a private list; the getter copies them into a new array,
 * and add accepts null or repeated entries without a check.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The filter conditions of a dashboard.
 */
public class Filtercriteria implements Serializable {

	private static final long serialVersionUID = -308689789181721811L;

	private List<Filterbean> filterbeanList = new ArrayList<Filterbean>();

	public Filterbean[] getFilterbean() {
		return filterbeanList.toArray(new Filterbean[filterbeanList.size()]);
	}

	public void addFilterbean(Filterbean filterbean) {
		filterbeanList.add(filterbean);
	}
}
