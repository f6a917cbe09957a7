package com.dalrario.config.dashboard.model.types;

/**
 * Effect shown when the chart data changes. The configuration names a value by its constant name.
 * <p>
 * Codes returned by {@link #getType()}: 0 interpolate, 1 slide, 2 zoom.
 */
public enum ChartdataeffectType {

	INTERPOLATE(0), SLIDE(1), ZOOM(2);

	private final int type;

	private ChartdataeffectType(int type) {
		this.type = type;
	}

	/**
	 * @return the int code of this value
	 */
	public int getType() {
		return type;
	}
}
