package com.obrerex.magma.data;

/**
 * Loads initial data from the given files. isDataExists lets a caller ask whether data is already
 * present.
 */
public interface IDataInitializer {
	public void initialize(String[] files);

	public boolean isDataExists();
	
}
