/*
 * Describes one event group: a numeric id, a name, a server group, a list of filter sets and a
 * list of tag names. The scalar fields have plain setters. The two lists each have append, indexed
 * get, array copy, count and replace methods that touch only their own list. A freshly built group
 * has id 0, a null name, a null server group, and two empty lists.
 */
package com.dalrario.pi.groups;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A PI event group as registered with the PI event service: its id, name, server group,
 * filters and tags.
 */
public class Pieventgroup implements Serializable {

	private static final long serialVersionUID = 5963805404298606635L;

	/**
	 * Starts at 0, so a group whose id was never set reports 0.
	 */
	private int _eventgroupid = 0;

	private String _eventgroupname = null;

	private Piservergroup _piservergroup = null;

	/**
	 * Holds any number of filter sets in insertion order, including zero or duplicates.
	 */
	private List<Pieventfilters> _pieventfiltersList = new ArrayList<Pieventfilters>();

	private List<String> _tagList = new ArrayList<String>();

	public Pieventgroup() {
	}

	public int getEventgroupid() {
		return _eventgroupid;
	}

	public void setEventgroupid(int eventgroupid) {
		_eventgroupid = eventgroupid;
	}

	public String getEventgroupname() {
		return _eventgroupname;
	}

	public void setEventgroupname(String eventgroupname) {
		_eventgroupname = eventgroupname;
	}

	public Piservergroup getPiservergroup() {
		return _piservergroup;
	}

	public void setPiservergroup(Piservergroup piservergroup) {
		_piservergroup = piservergroup;
	}

	public void addPieventfilters(Pieventfilters pieventfilters) {
		_pieventfiltersList.add(pieventfilters);
	}

	public Pieventfilters getPieventfilters(int index) {
		return _pieventfiltersList.get(index);
	}

	/**
	 * Returns a new array each call. An empty list gives length 0, never null.
	 */
	public Pieventfilters[] getPieventfilters() {
		return _pieventfiltersList.toArray(new Pieventfilters[_pieventfiltersList.size()]);
	}

	public int getPieventfiltersCount() {
		return _pieventfiltersList.size();
	}

	/**
	 * Clears before copying, so a null array removes every filter set and earlier entries never
	 * remain.
	 */
	public void setPieventfilters(Pieventfilters[] pieventfiltersArray) {
		_pieventfiltersList.clear();
		for (int i = 0; pieventfiltersArray != null && i < pieventfiltersArray.length; i++) {
			_pieventfiltersList.add(pieventfiltersArray[i]);
		}
	}

	public void addTag(String tag) {
		_tagList.add(tag);
	}

	public String getTag(int index) {
		return _tagList.get(index);
	}

	public String[] getTag() {
		return _tagList.toArray(new String[_tagList.size()]);
	}

	public int getTagCount() {
		return _tagList.size();
	}

	/**
	 * Replaces every tag name in array order. Null or empty tag strings are stored as given.
	 */
	public void setTag(String[] tags) {
		_tagList.clear();
		for (int i = 0; tags != null && i < tags.length; i++) {
			_tagList.add(tags[i]);
		}
	}
}
