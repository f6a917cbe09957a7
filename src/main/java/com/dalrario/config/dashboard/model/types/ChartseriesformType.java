package com.dalrario.config.dashboard.model.types;

/**
 * How the points of a line or area series are joined. The configuration names a value by its
 * constant name.
 * <p>
 * Codes returned by {@link #getType()}: 0 segment, 1 step, 2 reverse step, 3 vertical, 4
 * horizontal, 5 curve.
 */
public enum ChartseriesformType {

	SEGMENT(0), STEP(1), REVERSESTEP(2), VERTICAL(3), HORIZONTAL(4), CURVE(5);

	private final int type;

	private ChartseriesformType(int type) {
		this.type = type;
	}

	/**
	 * @return the int code of this value
	 */
	public int getType() {
		return type;
	}
}
