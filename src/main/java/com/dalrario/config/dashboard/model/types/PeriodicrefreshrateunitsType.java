package com.dalrario.config.dashboard.model.types;

/**
 * Units of the periodic refresh rate. The configuration names a value by its constant name.
 * <p>
 * Codes returned by {@link #getType()}: 0 seconds, 1 minutes, 2 hours, 3 days.
 */
public enum PeriodicrefreshrateunitsType {

	S(0), M(1), H(2), D(3);

	private final int type;

	private PeriodicrefreshrateunitsType(int type) {
		this.type = type;
	}

	/**
	 * @return the int code of this value
	 */
	public int getType() {
		return type;
	}
}
