/*
 * Collects the value conditions of one value event filter in seven separate ordered lists:
 * new-value ranges, old-and-new change pairs, deltas compared to a value, delta ranges, old-value
 * ranges, and old and new values compared to a value. Every list has the same five operations
 * (append, indexed get, array copy, count and replace), and each operation reads or writes only
 * its own list. The lists are created empty and never reassigned, so an array getter never returns
 * null, and an empty list gives a zero-length array.
 */
package com.dalrario.pi.filters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The value conditions of a value event filter (the choice of the filter XML).
 */
public class ValueeventfilterChoiceSequence implements Serializable {

	private static final long serialVersionUID = 6505109482544319891L;

	/**
	 * Kept apart from the six other lists, so entry order is kept within one kind only. Adding a
	 * range and then a delta leaves no record of that sequence.
	 */
	private List<Valuerangefilter> _valuerangefilterList = new ArrayList<Valuerangefilter>();

	private List<Valuechangefilter> _valuechangefilterList = new ArrayList<Valuechangefilter>();

	private List<Deltavaluefilter> _deltavaluefilterList = new ArrayList<Deltavaluefilter>();

	private List<Deltavaluerangefilter> _deltavaluerangefilterList = new ArrayList<Deltavaluerangefilter>();

	private List<Oldvaluerangefilter> _oldvaluerangefilterList = new ArrayList<Oldvaluerangefilter>();

	private List<Oldvaluefilter> _oldvaluefilterList = new ArrayList<Oldvaluefilter>();

	private List<Valuefilter> _valuefilterList = new ArrayList<Valuefilter>();

	public ValueeventfilterChoiceSequence() {
	}

	/**
	 * Appends at the end with no duplicate or null check, so one instance added twice counts
	 * twice.
	 */
	public void addValuerangefilter(Valuerangefilter valuerangefilter) {
		_valuerangefilterList.add(valuerangefilter);
	}

	/**
	 * Delegates to List.get, so an index below 0, or at or above getValuerangefilterCount(),
	 * throws IndexOutOfBoundsException.
	 */
	public Valuerangefilter getValuerangefilter(int index) {
		return _valuerangefilterList.get(index);
	}

	/**
	 * The array is sized to the list, so toArray fills that array and returns it. With three
	 * entries the result has length 3, and index 0 holds the first one added.
	 */
	public Valuerangefilter[] getValuerangefilter() {
		return _valuerangefilterList.toArray(new Valuerangefilter[_valuerangefilterList.size()]);
	}

	public int getValuerangefilterCount() {
		return _valuerangefilterList.size();
	}

	/**
	 * Clears before copying, so entries from earlier calls never remain. With a null array the
	 * loop condition fails at once and the list stays empty.
	 */
	public void setValuerangefilter(Valuerangefilter[] valuerangefilters) {
		_valuerangefilterList.clear();
		for (int i = 0; valuerangefilters != null && i < valuerangefilters.length; i++) {
			_valuerangefilterList.add(valuerangefilters[i]);
		}
	}

	public void addValuechangefilter(Valuechangefilter valuechangefilter) {
		_valuechangefilterList.add(valuechangefilter);
	}

	public Valuechangefilter getValuechangefilter(int index) {
		return _valuechangefilterList.get(index);
	}

	public Valuechangefilter[] getValuechangefilter() {
		return _valuechangefilterList.toArray(new Valuechangefilter[_valuechangefilterList.size()]);
	}

	public int getValuechangefilterCount() {
		return _valuechangefilterList.size();
	}

	/**
	 * Works like the range replace. A null element in the array is copied as a null entry, which
	 * the indexed getter later returns as null.
	 */
	public void setValuechangefilter(Valuechangefilter[] valuechangefilters) {
		_valuechangefilterList.clear();
		for (int i = 0; valuechangefilters != null && i < valuechangefilters.length; i++) {
			_valuechangefilterList.add(valuechangefilters[i]);
		}
	}

	public void addDeltavaluefilter(Deltavaluefilter deltavaluefilter) {
		_deltavaluefilterList.add(deltavaluefilter);
	}

	public Deltavaluefilter getDeltavaluefilter(int index) {
		return _deltavaluefilterList.get(index);
	}

	public Deltavaluefilter[] getDeltavaluefilter() {
		return _deltavaluefilterList.toArray(new Deltavaluefilter[_deltavaluefilterList.size()]);
	}

	public int getDeltavaluefilterCount() {
		return _deltavaluefilterList.size();
	}

	/**
	 * Copies references one by one into the existing list. Later changes to the passed array do
	 * not reach the list, but changes made through a shared Deltavaluefilter instance do.
	 */
	public void setDeltavaluefilter(Deltavaluefilter[] deltavaluefilters) {
		_deltavaluefilterList.clear();
		for (int i = 0; deltavaluefilters != null && i < deltavaluefilters.length; i++) {
			_deltavaluefilterList.add(deltavaluefilters[i]);
		}
	}

	public void addDeltavaluerangefilter(Deltavaluerangefilter deltavaluerangefilter) {
		_deltavaluerangefilterList.add(deltavaluerangefilter);
	}

	public Deltavaluerangefilter getDeltavaluerangefilter(int index) {
		return _deltavaluerangefilterList.get(index);
	}

	public Deltavaluerangefilter[] getDeltavaluerangefilter() {
		return _deltavaluerangefilterList.toArray(new Deltavaluerangefilter[_deltavaluerangefilterList.size()]);
	}

	/**
	 * Counts only delta-range entries. The delta-comparison entries have their own count in
	 * getDeltavaluefilterCount.
	 */
	public int getDeltavaluerangefilterCount() {
		return _deltavaluerangefilterList.size();
	}

	public void setDeltavaluerangefilter(Deltavaluerangefilter[] deltavaluerangefilters) {
		_deltavaluerangefilterList.clear();
		for (int i = 0; deltavaluerangefilters != null && i < deltavaluerangefilters.length; i++) {
			_deltavaluerangefilterList.add(deltavaluerangefilters[i]);
		}
	}

	public void addOldvaluerangefilter(Oldvaluerangefilter oldvaluerangefilter) {
		_oldvaluerangefilterList.add(oldvaluerangefilter);
	}

	public Oldvaluerangefilter getOldvaluerangefilter(int index) {
		return _oldvaluerangefilterList.get(index);
	}

	public Oldvaluerangefilter[] getOldvaluerangefilter() {
		return _oldvaluerangefilterList.toArray(new Oldvaluerangefilter[_oldvaluerangefilterList.size()]);
	}

	public int getOldvaluerangefilterCount() {
		return _oldvaluerangefilterList.size();
	}

	/**
	 * Clears the old-value ranges only. The new-value ranges and the other lists keep their
	 * entries.
	 */
	public void setOldvaluerangefilter(Oldvaluerangefilter[] oldvaluerangefilters) {
		_oldvaluerangefilterList.clear();
		for (int i = 0; oldvaluerangefilters != null && i < oldvaluerangefilters.length; i++) {
			_oldvaluerangefilterList.add(oldvaluerangefilters[i]);
		}
	}

	public void addOldvaluefilter(Oldvaluefilter oldvaluefilter) {
		_oldvaluefilterList.add(oldvaluefilter);
	}

	public Oldvaluefilter getOldvaluefilter(int index) {
		return _oldvaluefilterList.get(index);
	}

	public Oldvaluefilter[] getOldvaluefilter() {
		return _oldvaluefilterList.toArray(new Oldvaluefilter[_oldvaluefilterList.size()]);
	}

	public int getOldvaluefilterCount() {
		return _oldvaluefilterList.size();
	}

	/**
	 * Replaces only the old-value comparisons. With an array of length 0 the list ends empty, the
	 * same result as passing null.
	 */
	public void setOldvaluefilter(Oldvaluefilter[] oldvaluefilters) {
		_oldvaluefilterList.clear();
		for (int i = 0; oldvaluefilters != null && i < oldvaluefilters.length; i++) {
			_oldvaluefilterList.add(oldvaluefilters[i]);
		}
	}

	public void addValuefilter(Valuefilter valuefilter) {
		_valuefilterList.add(valuefilter);
	}

	public Valuefilter getValuefilter(int index) {
		return _valuefilterList.get(index);
	}

	public Valuefilter[] getValuefilter() {
		return _valuefilterList.toArray(new Valuefilter[_valuefilterList.size()]);
	}

	public int getValuefilterCount() {
		return _valuefilterList.size();
	}

	/**
	 * Replaces only the new-value comparisons, clearing first and then copying in array order. A
	 * one-element array leaves getValuefilterCount() at 1.
	 */
	public void setValuefilter(Valuefilter[] valuefilters) {
		_valuefilterList.clear();
		for (int i = 0; valuefilters != null && i < valuefilters.length; i++) {
			_valuefilterList.add(valuefilters[i]);
		}
	}
}
