/*
 * Holds search fields in the order they are added and hands them out as a fresh array, so the
 * reading order follows the add order; null and repeated entries are kept.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a search form.
 */
public class Searchfields implements Serializable {

	private static final long serialVersionUID = 237130340749864879L;

	private List<Searchfield> searchfieldList = new ArrayList<Searchfield>();

	public Searchfield[] getSearchfield() {
		return searchfieldList.toArray(new Searchfield[searchfieldList.size()]);
	}

	public void addSearchfield(Searchfield searchfield) {
		searchfieldList.add(searchfield);
	}
}
