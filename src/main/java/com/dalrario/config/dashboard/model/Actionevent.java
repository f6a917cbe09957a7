package com.dalrario.config.dashboard.model;

import java.io.Serializable;

/**
 * Binds a client event of the dashboard to a script function.
 */
public class Actionevent implements Serializable {

	private static final long serialVersionUID = -1704682531428751909L;

	private String eventname;
	private String jsfunction;

	public String getEventname() {
		return eventname;
	}

	public void setEventname(String eventname) {
		this.eventname = eventname;
	}

	public String getJsfunction() {
		return jsfunction;
	}

	public void setJsfunction(String jsfunction) {
		this.jsfunction = jsfunction;
	}
}
