package com.dalrario.pi.filters;

import java.io.Serializable;

/**
 * A filter of PI events: on the values or on the status of the tags.
 */
public class Pieventfilter implements Serializable {

	private static final long serialVersionUID = 8056512870279956632L;

	private Valueeventfilter _valueeventfilter = null;

	private Statuseventfilter _statuseventfilter = null;

	public Pieventfilter() {
	}

	public Valueeventfilter getValueeventfilter() {
		return _valueeventfilter;
	}

	public void setValueeventfilter(Valueeventfilter valueeventfilter) {
		_valueeventfilter = valueeventfilter;
	}

	public Statuseventfilter getStatuseventfilter() {
		return _statuseventfilter;
	}

	public void setStatuseventfilter(Statuseventfilter statuseventfilter) {
		_statuseventfilter = statuseventfilter;
	}
}
