/*
 * Holds a server group's name and an ordered list of server name strings. The name starts null and
 * the list starts empty.
 */
package com.dalrario.pi.groups;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of PI servers: its name and the names of the servers.
 */
public class Piservergroup implements Serializable {

	private static final long serialVersionUID = 1571842623547864242L;

	private String _name = null;

	private List<String> _piserverList = new ArrayList<String>();

	public Piservergroup() {
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	/**
	 * Appends with no duplicate check, so the same server name added twice is counted twice by
	 * getPiserverCount.
	 */
	public void addPiserver(String piserver) {
		_piserverList.add(piserver);
	}

	public String getPiserver(int index) {
		return _piserverList.get(index);
	}

	/**
	 * Returns a new array sized to the list, so it has length 0 when no server was added.
	 */
	public String[] getPiserver() {
		return _piserverList.toArray(new String[_piserverList.size()]);
	}

	public int getPiserverCount() {
		return _piserverList.size();
	}

	/**
	 * Clears, then copies in array order. A null array leaves the group with no servers.
	 */
	public void setPiserver(String[] piservers) {
		_piserverList.clear();
		for (int i = 0; piservers != null && i < piservers.length; i++) {
			_piserverList.add(piservers[i]);
		}
	}
}
