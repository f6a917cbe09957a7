/*
 * Serializable root holding Piafeventgroup entries in insertion order, duplicates and nulls
 * included.
 */
package com.dalrario.pi.af;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The PI AF event groups XML registered with the PI AF event service (root element).
 */
public class Piafeventgroups implements Serializable {

	private static final long serialVersionUID = 7577009266561702020L;

	private List<Piafeventgroup> _piafeventgroupList = new ArrayList<Piafeventgroup>();

	public Piafeventgroups() {
	}

	public void addPiafeventgroup(Piafeventgroup piafeventgroup) {
		_piafeventgroupList.add(piafeventgroup);
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0..getPiafeventgroupCount()-1.
	 */
	public Piafeventgroup getPiafeventgroup(int index) {
		return _piafeventgroupList.get(index);
	}

	/**
	 * Returns a new array, so changing it leaves the list as it was; the entries themselves are
	 * shared.
	 */
	public Piafeventgroup[] getPiafeventgroup() {
		return _piafeventgroupList.toArray(new Piafeventgroup[_piafeventgroupList.size()]);
	}

	public int getPiafeventgroupCount() {
		return _piafeventgroupList.size();
	}

	public void setPiafeventgroup(Piafeventgroup[] piafeventgroups) {
		_piafeventgroupList.clear();
		// Clear runs first, so a null array just empties the list.
		for (int i = 0; piafeventgroups != null && i < piafeventgroups.length; i++) {
			_piafeventgroupList.add(piafeventgroups[i]);
		}
	}
}
