package com.obrerex.dbutils;

/**
 * A connection source backed by a pool that can be shut down.
 */
public interface IPooledConnection {

	/**
	 * Closes the pool and every idle connection in it; the next request builds a new pool.
	 */
	public void shutDownPool();
}
