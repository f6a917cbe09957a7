package com.dalrario.config.dashboard.model.types;

/**
 * Where the chart series come from: the value columns of a row, or rows told apart by the series
 * type field. The configuration names a value by its constant name.
 * <p>
 * Codes returned by {@link #getType()}: 0 column, 1 row.
 */
public enum ChartseriessourceType {

	COLUMN(0), ROW(1);

	private final int type;

	private ChartseriessourceType(int type) {
		this.type = type;
	}

	/**
	 * @return the int code of this value
	 */
	public int getType() {
		return type;
	}
}
