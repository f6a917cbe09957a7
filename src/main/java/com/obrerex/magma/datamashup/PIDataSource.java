package com.obrerex.magma.datamashup;

/**
 * Simple wrapper on DBDataSouce which can be used to distunguish PI differently
 * 
 *
 */
public class PIDataSource extends DBDataSource {
	
	private static final long serialVersionUID = 4275692004826475191L;

	/**
	 * Adds no fields or behavior beyond DBDataSource.
	 */
	public PIDataSource() {
	}

}
