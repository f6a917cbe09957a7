/*
 * Stores events in insertion order; addEvent appends without checks, and getEvent returns a new
 * array on each call, empty when none were added.
 */
package com.dalrario.config.dashboard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The events a dashboard reacts to.
 */
public class Events implements Serializable {

	private static final long serialVersionUID = 3774305314513081888L;

	private List<Event> eventList = new ArrayList<Event>();

	public Event[] getEvent() {
		return eventList.toArray(new Event[eventList.size()]);
	}

	public void addEvent(Event event) {
		eventList.add(event);
	}
}
