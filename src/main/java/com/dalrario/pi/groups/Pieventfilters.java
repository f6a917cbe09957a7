/*
 * Holds the event filters of one group in a single ordered list. It has the same operations as the
 * Pieventfilters type in the filters package, but it is a separate type, so one cannot be passed
 * where the other is expected.
 */
package com.dalrario.pi.groups;

import com.dalrario.pi.filters.Pieventfilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The filters of a PI event group within the event groups XML; reads the filter XML of the
 * group.
 */
public class Pieventfilters implements Serializable {

	private static final long serialVersionUID = 4360358044576517915L;

	private List<Pieventfilter> _pieventfilterList = new ArrayList<Pieventfilter>();

	public Pieventfilters() {
	}

	public void addPieventfilter(Pieventfilter pieventfilter) {
		_pieventfilterList.add(pieventfilter);
	}

	public Pieventfilter getPieventfilter(int index) {
		return _pieventfilterList.get(index);
	}

	/**
	 * Copies into a new array of exactly the list's size, so callers can change the array without
	 * affecting the list.
	 */
	public Pieventfilter[] getPieventfilter() {
		return _pieventfilterList.toArray(new Pieventfilter[_pieventfilterList.size()]);
	}

	public int getPieventfilterCount() {
		return _pieventfilterList.size();
	}

	/**
	 * Clears, then appends each element in order. A null array leaves no filters, and duplicates
	 * in the array are kept.
	 */
	public void setPieventfilter(Pieventfilter[] pieventfilters) {
		_pieventfilterList.clear();
		for (int i = 0; pieventfilters != null && i < pieventfilters.length; i++) {
			_pieventfilterList.add(pieventfilters[i]);
		}
	}
}
