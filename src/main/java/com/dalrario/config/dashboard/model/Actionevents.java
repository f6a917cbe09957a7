/*
 * Gathers action events in the order they are added. The list can only grow, and it is read back
 * as a new array on each call.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The action events of a dashboard.
 */
public class Actionevents implements Serializable {

	private static final long serialVersionUID = -2135121382544304956L;

	private List<Actionevent> actioneventList = new ArrayList<Actionevent>();

	public Actionevent[] getActionevent() {
		return actioneventList.toArray(new Actionevent[actioneventList.size()]);
	}

	public void addActionevent(Actionevent actionevent) {
		actioneventList.add(actionevent);
	}
}
