package com.dalrario.config.dashboard.model.types;

/**
 * Units of the ticks of a date axis. The configuration names a value by its constant name.
 * <p>
 * Codes returned by {@link #getType()}: 0 milliseconds, 1 seconds, 2 minutes, 3 hours, 4 days, 5
 * weeks, 6 months, 7 years.
 */
public enum DateunitsType {

	MILLISECONDS(0), SECONDS(1), MINUTES(2), HOURS(3), DAYS(4), WEEKS(5), MONTHS(6), YEARS(7);

	private final int type;

	private DateunitsType(int type) {
		this.type = type;
	}

	/**
	 * @return the int code of this value
	 */
	public int getType() {
		return type;
	}
}
