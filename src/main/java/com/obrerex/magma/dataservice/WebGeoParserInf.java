package com.obrerex.magma.dataservice;

import java.util.Hashtable;

public interface WebGeoParserInf {
		
	/**
	 * Parses fileName and returns the table built from each filterTag element, or null.
	 */
	Hashtable parseDocument(final String fileName, String filterTag);
	 
}
