package com.dalrario.config.dashboard.model.types;

/**
 * Where an axis is drawn. The configuration names a value by its constant name.
 * <p>
 * Codes returned by {@link #getType()}: 0 left, 1 right, 2 top, 3 bottom.
 */
public enum ChartaxislocationType {

	LEFT(0), RIGHT(1), TOP(2), BOTTOM(3);

	private final int type;

	private ChartaxislocationType(int type) {
		this.type = type;
	}

	/**
	 * @return the int code of this value
	 */
	public int getType() {
		return type;
	}
}
