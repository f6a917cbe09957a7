package com.obrerex.magma.interaction;

/**
 * Controls a running execution of an ecosystem session.
 */
public interface IExecutionController {

	/**
	 * Breaks the running execution at once.
	 */
	public void breakSession();

	/**
	 * Breaks the running execution after waiting for it at most the given time.
	 * 
	 * @param waittime the time to wait in milliseconds
	 */
	public void breakSession(int waittime);
}
