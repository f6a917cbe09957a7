package com.dalrario.pi.filters;

import java.io.Serializable;

/**
 * A filter of PI events on the status: any change of status, or the status conditions of its choice.
 */
public class Statuseventfilter implements Serializable {

	private static final long serialVersionUID = 6730576730453716153L;

	private boolean _onanystatuschange = false;

	private StatuseventfilterChoiceSequence _statuseventfilterChoiceSequence = null;

	public Statuseventfilter() {
	}

	public boolean getOnanystatuschange() {
		return _onanystatuschange;
	}

	public void setOnanystatuschange(boolean onanystatuschange) {
		_onanystatuschange = onanystatuschange;
	}

	public StatuseventfilterChoiceSequence getStatuseventfilterChoiceSequence() {
		return _statuseventfilterChoiceSequence;
	}

	public void setStatuseventfilterChoiceSequence(StatuseventfilterChoiceSequence statuseventfilterChoiceSequence) {
		_statuseventfilterChoiceSequence = statuseventfilterChoiceSequence;
	}
}
