package com.obrerex.magma.models;

/**
 * Told when the state of the ecosystem session changes.
 */
public interface IStateChangedListener {

	/**
	 * @param from the old state
	 * @param to the new state
	 */
	public void stateChanged(int from, int to);
}
