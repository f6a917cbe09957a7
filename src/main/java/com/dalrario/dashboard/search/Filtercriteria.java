package com.dalrario.dashboard.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Search criteria sent with a dashboard search: a list of filters that are combined with "and", e.g.
 * <pre>{@code
 * <filtercriteria><filterbean><propertyname>magnitude</propertyname><propertytype>Double</propertytype>
 * <operator>GREATER_THAN</operator><comparatorvalue>5</comparatorvalue></filterbean></filtercriteria>
 * }</pre>
 */
public class Filtercriteria implements Serializable {

	private static final long serialVersionUID = -4349559728700493835L;

	private List<Filterbean> filterbeanList = new ArrayList<Filterbean>();

	public Filtercriteria() {
	}

	/**
	 * Appends a filterbean entry.
	 */
	public void addFilterbean(Filterbean vFilterbean) {
		filterbeanList.add(vFilterbean);
	}

	/**
	 * Returns the filterbean entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getFilterbeanCount()-1.
	 */
	public Filterbean getFilterbean(int index) {
		return filterbeanList.get(index);
	}

	/**
	 * Returns the filterbean entries as a new array (never null).
	 */
	public Filterbean[] getFilterbean() {
		return filterbeanList.toArray(new Filterbean[filterbeanList.size()]);
	}

	public int getFilterbeanCount() {
		return filterbeanList.size();
	}

	/**
	 * Replaces all filterbean entries with the given ones; null clears them.
	 */
	public void setFilterbean(Filterbean[] vFilterbeanArray) {
		filterbeanList.clear();
		if (vFilterbeanArray != null) {
			for (int i = 0; i < vFilterbeanArray.length; i++) {
				filterbeanList.add(vFilterbeanArray[i]);
			}
		}
	}
}
