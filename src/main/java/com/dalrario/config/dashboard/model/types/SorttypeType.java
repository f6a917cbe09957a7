package com.dalrario.config.dashboard.model.types;

/**
 * Sort direction. The configuration names a value by its constant name.
 * <p>
 * Codes returned by {@link #getType()}: 0 ascending, 1 descending.
 */
public enum SorttypeType {

	ASC(0), DESC(1);

	private final int type;

	private SorttypeType(int type) {
		this.type = type;
	}

	/**
	 * @return the int code of this value
	 */
	public int getType() {
		return type;
	}
}
