package com.dalrario.config.dashboard.model.types;

/**
 * How several series of a bar, column or area chart are placed. The configuration names a value by
 * its constant name.
 * <p>
 * Codes returned by {@link #getType()}: 0 clustered, 1 overlaid, 2 stacked, 3 stacked to 100
 * percent.
 */
public enum ChartseriestypeType {

	CLUSTERED(0), OVERLAID(1), STACKED(2), PERCENT(3);

	private final int type;

	private ChartseriestypeType(int type) {
		this.type = type;
	}

	/**
	 * @return the int code of this value
	 */
	public int getType() {
		return type;
	}
}
