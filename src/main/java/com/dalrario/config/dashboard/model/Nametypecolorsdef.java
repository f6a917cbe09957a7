/*
 * Collects name and colour entries in the order they are added; entries can only be appended, and
 * reading them yields a snapshot array.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The colours of the named values.
 */
public class Nametypecolorsdef implements Serializable {

	private static final long serialVersionUID = 7022412029723407707L;

	private List<Nametypecolordef> nametypecolordefList = new ArrayList<Nametypecolordef>();

	/**
	 * Returns a new array on each call, so replacing its elements leaves the list unchanged,
	 * though the entries themselves are shared; an empty list gives a zero-length array, never
	 * null.
	 */
	public Nametypecolordef[] getNametypecolordef() {
		return nametypecolordefList.toArray(new Nametypecolordef[nametypecolordefList.size()]);
	}

	public void addNametypecolordef(Nametypecolordef nametypecolordef) {
		nametypecolordefList.add(nametypecolordef);
	}
}
