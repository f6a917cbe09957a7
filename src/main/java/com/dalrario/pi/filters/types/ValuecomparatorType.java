package com.dalrario.pi.filters.types;

/**
 * The comparators of a value filter of a PI event group. The names are the operators of the
 * filter criteria of the event group screen.
 */
public enum ValuecomparatorType {

	EQUALS(0), NOT_EQUALS(1), GREATER_THAN(2), GREATER_THAN_EQUALS(3), LESSER_THAN(4), LESSER_THAN_EQUALS(5);

	private final int type;

	private ValuecomparatorType(int type) {
		this.type = type;
	}

	/**
	 * @return the code of the comparator
	 */
	public int getType() {
		return type;
	}
}
