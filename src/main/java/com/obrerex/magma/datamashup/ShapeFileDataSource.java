/*
 * Configures a shape-file source with a file name and a collator class name, both stored as given.
 * The coordinates element name is fixed to "coordinates", the attribute that the shape-file driver
 * answers with record coordinates.
 */
package com.obrerex.magma.datamashup;

public class ShapeFileDataSource extends BaseGeoDataSource
{
    private static final long serialVersionUID = 1184752853681117770L;
	private String fileName = null;
	/**
	 * A class name that the driver instantiates by reflection; if the instance does not implement
	 * IShapeFileCollater, a warning is logged and no collator is used.
	 */
	private String collator = null;

	// ------------------------------------------------------------------------
	// IMPLEMENTATION METHODS
	// ------------------------------------------------------------------------
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String name) {
		fileName = name;
	}
	
	public String getCollator() {
		return collator;
	}

	public void setCollator(String name) {
		collator = name;
	}
	
	// ------------------------------------------------------------------------
	// OVERIDDEN METHODS FROM BASE CLASS
	// ------------------------------------------------------------------------

	public String getCoordinatesDataElement() {
		return "coordinates";
	}
}
