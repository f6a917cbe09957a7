package com.dalrario.config.dashboard.model.types;

/**
 * When a dashboard refreshes its data: periodically, on events, or both. The configuration names a
 * value by its constant name.
 * <p>
 * Codes returned by {@link #getType()}: 0 periodic, 1 event, 2 periodicandevent.
 */
public enum RefreshtypeType {

	PERIODIC(0), EVENT(1), PERIODICANDEVENT(2);

	private final int type;

	private RefreshtypeType(int type) {
		this.type = type;
	}

	/**
	 * @return the int code of this value
	 */
	public int getType() {
		return type;
	}
}
