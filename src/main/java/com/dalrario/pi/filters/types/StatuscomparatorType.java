package com.dalrario.pi.filters.types;

/**
 * The comparators of a status filter of a PI event group. The names are the operators of the
 * filter criteria of the event group screen.
 */
public enum StatuscomparatorType {

	EQUALS(0), NOT_EQUALS(1);

	private final int type;

	private StatuscomparatorType(int type) {
		this.type = type;
	}

	/**
	 * @return the code of the comparator
	 */
	public int getType() {
		return type;
	}
}
