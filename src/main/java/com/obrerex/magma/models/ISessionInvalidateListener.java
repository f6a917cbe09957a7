package com.obrerex.magma.models;

/**
 * Told when the ecosystem session is invalidated.
 */
public interface ISessionInvalidateListener {

	public void sessionInvaliated();
}
