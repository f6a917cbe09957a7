/*
 * String keys naming the mashup header attributes and the Excel latitude and longitude headers, so
 * code that stores and reads these values uses the same names.
 */
package com.obrerex.magma.ecoweb.constants;

public interface IWebSessionContants {
	
	
	public static final String MASHUP_HEADER_ATTRIBUTES = "mashupHeaderAttributes";

	
	
	 public static final String MASHUP_EXCEL_LATITUDE_HEADER = "excelLatitudeHeader";
	 public static final String MASHUP_EXCEL_LONGITUDE_HEADER = "excelLongitudeHeader";

}
