/*
 * Holds the event groups in one insertion-ordered list. Append, indexed get, array copy, count and
 * replace all work on that list, and the list is never null.
 */
package com.dalrario.pi.groups;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The event groups XML registered with the PI event service (root element).
 */
public class Pieventgroups implements Serializable {

	private static final long serialVersionUID = 5029206156956972459L;

	private List<Pieventgroup> _pieventgroupList = new ArrayList<Pieventgroup>();

	public Pieventgroups() {
	}

	public void addPieventgroup(Pieventgroup pieventgroup) {
		_pieventgroupList.add(pieventgroup);
	}

	/**
	 * Delegates to List.get, so an index outside 0 to getPieventgroupCount() minus 1 throws
	 * IndexOutOfBoundsException.
	 */
	public Pieventgroup getPieventgroup(int index) {
		return _pieventgroupList.get(index);
	}

	public Pieventgroup[] getPieventgroup() {
		return _pieventgroupList.toArray(new Pieventgroup[_pieventgroupList.size()]);
	}

	public int getPieventgroupCount() {
		return _pieventgroupList.size();
	}

	/**
	 * Clears, then copies in order. Null leaves no groups, and one group passed twice appears
	 * twice.
	 */
	public void setPieventgroup(Pieventgroup[] pieventgroups) {
		_pieventgroupList.clear();
		for (int i = 0; pieventgroups != null && i < pieventgroups.length; i++) {
			_pieventgroupList.add(pieventgroups[i]);
		}
	}
}
