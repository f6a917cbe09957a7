/*
 * Wraps an SAP connection-pool data source for the base driver, but getData returns null, so no
 * records come out of this driver.
 */
package com.obrerex.magma.datamashup;

import java.util.List;

public class SAPConnectionPoolDataDriver extends BaseDataDriver
{
	/**
	 * The same object handed to the base constructor, kept here with its concrete type.
	 */
	private SAPConnectionPoolDataSource dataSource = null;
	
	// ------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------
	
	public SAPConnectionPoolDataDriver(SAPConnectionPoolDataSource dataSource)
	{
		super(dataSource);
		this.dataSource = dataSource;
	}
	
	// ------------------------------------------------------------------------
	// IMPLEMENTED METHODS FROM BASE CLASS
	// ------------------------------------------------------------------------
	
	public List getData() 
	{ 
		return null; 
	}
}
