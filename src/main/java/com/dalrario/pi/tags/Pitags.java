/*
 * Holds three separate ordered lists of strings: tag names, tag input class names, and event
 * consumer names. Each list has its own append, indexed get, array copy, count and replace
 * methods, and no method touches another list. All three lists start empty and are never
 * reassigned, so array getters never return null.
 */
package com.dalrario.pi.tags;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tags XML of a PI event group: the tags, the tag input classes giving more tags and the
 * classes consuming the events of the group.
 */
public class Pitags implements Serializable {

	private static final long serialVersionUID = 2601342093627104719L;

	private List<String> _tagList = new ArrayList<String>();

	/**
	 * Kept apart from the tag list, so adding a class name here does not change getTagCount.
	 */
	private List<String> _taginputclassList = new ArrayList<String>();

	private List<String> _pieventconsumerList = new ArrayList<String>();

	public Pitags() {
	}

	public void addTag(String tag) {
		_tagList.add(tag);
	}

	public String getTag(int index) {
		return _tagList.get(index);
	}

	/**
	 * Copies into a new array each call. With two tags added, the result has length 2 in insertion
	 * order.
	 */
	public String[] getTag() {
		return _tagList.toArray(new String[_tagList.size()]);
	}

	public int getTagCount() {
		return _tagList.size();
	}

	/**
	 * Clears, then copies in order. A null array empties the tag list only and leaves the other
	 * two lists as they are.
	 */
	public void setTag(String[] tags) {
		_tagList.clear();
		for (int i = 0; tags != null && i < tags.length; i++) {
			_tagList.add(tags[i]);
		}
	}

	public void addTaginputclass(String taginputclass) {
		_taginputclassList.add(taginputclass);
	}

	public String getTaginputclass(int index) {
		return _taginputclassList.get(index);
	}

	public String[] getTaginputclass() {
		return _taginputclassList.toArray(new String[_taginputclassList.size()]);
	}

	public int getTaginputclassCount() {
		return _taginputclassList.size();
	}

	/**
	 * Replaces only the input class names. Null or duplicate strings in the array are stored as
	 * given.
	 */
	public void setTaginputclass(String[] taginputclasses) {
		_taginputclassList.clear();
		for (int i = 0; taginputclasses != null && i < taginputclasses.length; i++) {
			_taginputclassList.add(taginputclasses[i]);
		}
	}

	public void addPieventconsumer(String pieventconsumer) {
		_pieventconsumerList.add(pieventconsumer);
	}

	/**
	 * Delegates to List.get, so an index at or above getPieventconsumerCount() throws
	 * IndexOutOfBoundsException.
	 */
	public String getPieventconsumer(int index) {
		return _pieventconsumerList.get(index);
	}

	public String[] getPieventconsumer() {
		return _pieventconsumerList.toArray(new String[_pieventconsumerList.size()]);
	}

	public int getPieventconsumerCount() {
		return _pieventconsumerList.size();
	}

	/**
	 * Clears before copying, so a null array leaves no consumer names.
	 */
	public void setPieventconsumer(String[] pieventconsumers) {
		_pieventconsumerList.clear();
		for (int i = 0; pieventconsumers != null && i < pieventconsumers.length; i++) {
			_pieventconsumerList.add(pieventconsumers[i]);
		}
	}
}
