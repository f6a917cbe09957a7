package com.dalrario.config.dashboard.model.types;

/**
 * Type of chart; each has its own chart configuration. The configuration names a value by its
 * constant name.
 * <p>
 * Codes returned by {@link #getType()}: 0 line, 1 area, 2 bar, 3 column, 4 bubble, 5 plot, 6 hloc,
 * 7 candlestick.
 */
public enum CharttypeType {

	LINE(0), AREA(1), BAR(2), COLUMN(3), BUBBLE(4), PLOT(5), HLOC(6), CANDLESTICK(7);

	private final int type;

	private CharttypeType(int type) {
		this.type = type;
	}

	/**
	 * @return the int code of this value
	 */
	public int getType() {
		return type;
	}
}
