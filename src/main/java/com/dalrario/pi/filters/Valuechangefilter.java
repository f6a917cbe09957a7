/*
 * Pairs a condition on the old value with one on the new value. Both parts start null, and each
 * setter replaces only its own part.
 */
package com.dalrario.pi.filters;

import java.io.Serializable;

/**
 * A condition on a change of value: the old and the new value.
 */
public class Valuechangefilter implements Serializable {

	private static final long serialVersionUID = 1721760352574892882L;

	/**
	 * May stay null while the new-value part is set, since nothing here requires both.
	 */
	private Oldvaluefilter _oldvaluefilter = null;

	private Valuefilter _valuefilter = null;

	public Valuechangefilter() {
	}

	public Oldvaluefilter getOldvaluefilter() {
		return _oldvaluefilter;
	}

	public void setOldvaluefilter(Oldvaluefilter oldvaluefilter) {
		_oldvaluefilter = oldvaluefilter;
	}

	public Valuefilter getValuefilter() {
		return _valuefilter;
	}

	public void setValuefilter(Valuefilter valuefilter) {
		_valuefilter = valuefilter;
	}
}
