package com.obrerex.magma.datamashup;

/**
 * Utility for extracting the query string from a data input. Currently always
 * returns null.
 * 
 */
public class DBQueryUtils {

	public static final String getQueryString(IDataInput dataInput) {
		String real_query = null;

		return real_query;
	}

}
