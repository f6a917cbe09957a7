/*
 * Holds value definitions in insertion order; they can only be appended, and reading returns a new
 * array of the current entries, empty rather than null when none were added.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The named values of a multi value chart.
 */
public class Valuestypedef implements Serializable {

	private static final long serialVersionUID = 5491009408232109962L;

	private List<Valuetypedef> valuetypedefList = new ArrayList<Valuetypedef>();

	public Valuetypedef[] getValuetypedef() {
		return valuetypedefList.toArray(new Valuetypedef[valuetypedefList.size()]);
	}

	public void addValuetypedef(Valuetypedef valuetypedef) {
		valuetypedefList.add(valuetypedef);
	}
}
