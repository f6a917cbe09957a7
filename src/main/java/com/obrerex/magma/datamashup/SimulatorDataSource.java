/*
 * Fixes the longitude and latitude element names for a file-based source whose file the simulator
 * driver loads.
 */
package com.obrerex.magma.datamashup;

public class SimulatorDataSource extends FileDataSource
{
	private static final long serialVersionUID = -4397017061874608793L;

	// ------------------------------------------------------------------------
	// OVERIDDEN METHODS FROM BASE CLASS
	// ------------------------------------------------------------------------
	
	public String getLongitudeDataElement() {
		return "longitude";
	}
	
	public String getLatitudeDataElement() {
		return "latitude";
	}	
}
