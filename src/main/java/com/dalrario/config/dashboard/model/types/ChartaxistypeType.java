package com.dalrario.config.dashboard.model.types;

/**
 * Type of a chart axis; each has its own axis configuration. The configuration names a value by
 * its constant name.
 * <p>
 * Codes returned by {@link #getType()}: 0 category, 1 linear, 2 logarithmic, 3 date.
 */
public enum ChartaxistypeType {

	CATEGORY(0), LINEAR(1), LOGARITHMIC(2), DATE(3);

	private final int type;

	private ChartaxistypeType(int type) {
		this.type = type;
	}

	/**
	 * @return the int code of this value
	 */
	public int getType() {
		return type;
	}
}
