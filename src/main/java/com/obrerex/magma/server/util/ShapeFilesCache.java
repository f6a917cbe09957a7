/*
 * A process-wide cache of ShapeFile objects keyed by file name, shared through static get and put.
 * get returns null for unknown names.
 */
package com.obrerex.magma.server.util;

import com.obrerex.conversion.shp.ShapeFile;

import java.util.Hashtable;

public class ShapeFilesCache
{
	/**
	 * Hashtable synchronizes each call and throws on null keys or values.
	 */
	private static Hashtable shapeFilesMap = new Hashtable();

	public static ShapeFile get(String shapeFileName)
    {
		return (ShapeFile)shapeFilesMap.get(shapeFileName);
	}
	
	public static void put(String shapeFileName, ShapeFile shapeFileName2)
	{
		shapeFilesMap.put(shapeFileName, shapeFileName2);
	}

}
