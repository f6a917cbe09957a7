/*
 * Holds the event filters of a group in one ordered list. The add, indexed get, array get, count
 * and replace methods all read or write that list, and it keeps insertion order.
 */
package com.dalrario.pi.filters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The filter XML of a PI event group (root element): the filters of the events of its tags.
 */
public class Pieventfilters implements Serializable {

	private static final long serialVersionUID = 510280944163206981L;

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
	 * Copies the list into a new array sized to the count, so changes to the returned array never
	 * reach the list. An empty list gives a zero-length array.
	 */
	public Pieventfilter[] getPieventfilter() {
		return _pieventfilterList.toArray(new Pieventfilter[_pieventfilterList.size()]);
	}

	public int getPieventfilterCount() {
		return _pieventfilterList.size();
	}

	/**
	 * Clears first, then appends in array order. A null array leaves the list empty, and null
	 * elements are kept as entries.
	 */
	public void setPieventfilter(Pieventfilter[] pieventfilters) {
		_pieventfilterList.clear();
		for (int i = 0; pieventfilters != null && i < pieventfilters.length; i++) {
			_pieventfilterList.add(pieventfilters[i]);
		}
	}
}
