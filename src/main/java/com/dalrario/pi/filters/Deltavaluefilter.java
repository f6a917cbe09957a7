package com.dalrario.pi.filters;

import com.dalrario.pi.filters.types.ValuecomparatorType;

import java.io.Serializable;

/**
 * A condition on the change of the value: compared to the value by the comparator.
 */
public class Deltavaluefilter implements Serializable {

	private static final long serialVersionUID = 7261852997998910917L;

	private double _value = 0;

	private ValuecomparatorType _valuecomparator = null;

	public Deltavaluefilter() {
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
