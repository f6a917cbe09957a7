package com.dalrario.config.dashboard.model.types;

/**
 * Aggregate computed over an attribute. The name is the SQL function. The configuration names a
 * value by its constant name.
 * <p>
 * Codes returned by {@link #getType()}: 0 average, 1 sum, 2 maximum, 3 minimum, 4 count.
 */
public enum AggregatetypeType {

	AVG(0), SUM(1), MAX(2), MIN(3), COUNT(4);

	private final int type;

	private AggregatetypeType(int type) {
		this.type = type;
	}

	/**
	 * @return the int code of this value
	 */
	public int getType() {
		return type;
	}
}
