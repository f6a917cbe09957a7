/*
 * Collects the status conditions of one status event filter in three separate ordered lists:
 * change pairs of old and new status, conditions on the new status, and conditions on the old
 * status. Each list has its own append, indexed get, array copy, count and replace methods, and no
 * method touches another list. The lists are created empty and never reassigned, so a count of
 * zero means no condition of that kind.
 */
package com.dalrario.pi.filters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The status conditions of a status event filter (the choice of the filter XML).
 */
public class StatuseventfilterChoiceSequence implements Serializable {

	private static final long serialVersionUID = 7548244440133373213L;

	/**
	 * Order is kept within each list only, so the relative order of a change condition and a plain
	 * status condition is not recorded.
	 */
	private List<Statuschangefilter> _statuschangefilterList = new ArrayList<Statuschangefilter>();

	private List<Statusfilter> _statusfilterList = new ArrayList<Statusfilter>();

	private List<Oldstatusfilter> _oldstatusfilterList = new ArrayList<Oldstatusfilter>();

	public StatuseventfilterChoiceSequence() {
	}

	public void addStatuschangefilter(Statuschangefilter statuschangefilter) {
		_statuschangefilterList.add(statuschangefilter);
	}

	/**
	 * Delegates to List.get, so an index outside 0 to getStatuschangefilterCount() minus 1 throws
	 * IndexOutOfBoundsException.
	 */
	public Statuschangefilter getStatuschangefilter(int index) {
		return _statuschangefilterList.get(index);
	}

	public Statuschangefilter[] getStatuschangefilter() {
		return _statuschangefilterList.toArray(new Statuschangefilter[_statuschangefilterList.size()]);
	}

	public int getStatuschangefilterCount() {
		return _statuschangefilterList.size();
	}

	/**
	 * Replaces the whole list. Passing null, or an empty array, removes every change condition.
	 */
	public void setStatuschangefilter(Statuschangefilter[] statuschangefilters) {
		_statuschangefilterList.clear();
		for (int i = 0; statuschangefilters != null && i < statuschangefilters.length; i++) {
			_statuschangefilterList.add(statuschangefilters[i]);
		}
	}

	public void addStatusfilter(Statusfilter statusfilter) {
		_statusfilterList.add(statusfilter);
	}

	public Statusfilter getStatusfilter(int index) {
		return _statusfilterList.get(index);
	}

	/**
	 * Returns a new array on each call. With two entries added, it has length 2 and index 0 holds
	 * the first one added.
	 */
	public Statusfilter[] getStatusfilter() {
		return _statusfilterList.toArray(new Statusfilter[_statusfilterList.size()]);
	}

	public int getStatusfilterCount() {
		return _statusfilterList.size();
	}

	public void setStatusfilter(Statusfilter[] statusfilters) {
		_statusfilterList.clear();
		for (int i = 0; statusfilters != null && i < statusfilters.length; i++) {
			_statusfilterList.add(statusfilters[i]);
		}
	}

	public void addOldstatusfilter(Oldstatusfilter oldstatusfilter) {
		_oldstatusfilterList.add(oldstatusfilter);
	}

	public Oldstatusfilter getOldstatusfilter(int index) {
		return _oldstatusfilterList.get(index);
	}

	public Oldstatusfilter[] getOldstatusfilter() {
		return _oldstatusfilterList.toArray(new Oldstatusfilter[_oldstatusfilterList.size()]);
	}

	public int getOldstatusfilterCount() {
		return _oldstatusfilterList.size();
	}

	public void setOldstatusfilter(Oldstatusfilter[] oldstatusfilters) {
		_oldstatusfilterList.clear();
		for (int i = 0; oldstatusfilters != null && i < oldstatusfilters.length; i++) {
			_oldstatusfilterList.add(oldstatusfilters[i]);
		}
	}
}
