package com.obrerex.magma.server;

import com.obrerex.magma.data.IDataInitializer;

/**
 * A data initializer that counts its runs.
 */
public class RecordingInitializer implements IDataInitializer {

	static volatile int runs = 0;

	public void initialize(String[] files) {
		runs++;
	}

	public boolean isDataExists() {
		return false;
	}
}
