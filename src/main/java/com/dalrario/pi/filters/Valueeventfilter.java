package com.dalrario.pi.filters;

import java.io.Serializable;

/**
 * A filter of PI events on the values: any change of value, or the value conditions of its choice.
 */
public class Valueeventfilter implements Serializable {

	private static final long serialVersionUID = 1735065584074900651L;

	private boolean _onanyvaluechange = false;

	private ValueeventfilterChoiceSequence _valueeventfilterChoiceSequence = null;

	public Valueeventfilter() {
	}

	public boolean getOnanyvaluechange() {
		return _onanyvaluechange;
	}

	public void setOnanyvaluechange(boolean onanyvaluechange) {
		_onanyvaluechange = onanyvaluechange;
	}

	public ValueeventfilterChoiceSequence getValueeventfilterChoiceSequence() {
		return _valueeventfilterChoiceSequence;
	}

	public void setValueeventfilterChoiceSequence(ValueeventfilterChoiceSequence valueeventfilterChoiceSequence) {
		_valueeventfilterChoiceSequence = valueeventfilterChoiceSequence;
	}
}
