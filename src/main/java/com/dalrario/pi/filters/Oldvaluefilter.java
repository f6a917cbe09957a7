/*
 * Holds one condition on a tag's previous value: a number and a comparator. The getters and
 * setters store and return them as given.
 */
package com.dalrario.pi.filters;

import com.dalrario.pi.filters.types.ValuecomparatorType;

import java.io.Serializable;

/**
 * A condition on the old value: compared to the value by the comparator.
 */
public class Oldvaluefilter implements Serializable {

	private static final long serialVersionUID = 5311270741227823837L;

	/**
	 * A double cannot be null, so an unset value reads back as 0.0 and cannot be told apart from a
	 * value set to zero.
	 */
	private double _value = 0;

	private ValuecomparatorType _valuecomparator = null;

	public Oldvaluefilter() {
	}

	public double getValue() {
		return _value;
	}

	public void setValue(double value) {
		_value = value;
	}

	public ValuecomparatorType getValuecomparator() {
		return _valuecomparator;
	}

	public void setValuecomparator(ValuecomparatorType valuecomparator) {
		_valuecomparator = valuecomparator;
	}
}
